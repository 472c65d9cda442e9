package ixmeren.web;

import org.springframework.stereotype.Component;

/**
 * The TestEcho service of ServiceMsgProcesserTest. A top-level component, so that it belongs to the
 * one context all test classes share: an @Import gave that test class a context of its own, while
 * SpringUtil (and so the dispatcher) keeps the first context built.
 */
@Component
class EchoService implements ServiceMsgProcesserTest.IEcho {
	public String Echo(String text) {
		return "1:" + text;
	}

	public String Echo(String text, int times) {
		if (times < 0) throw new IllegalArgumentException("times < 0");
		return times + ":" + text.repeat(times);
	}
}
