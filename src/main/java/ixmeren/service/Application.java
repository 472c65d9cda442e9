/*
 * Base IApplication that reports a fixed version string and gives subclasses a logger named after
 * their runtime class.
 */
package ixmeren.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Application implements IApplication {

	protected final Logger logger = LoggerFactory.getLogger(getClass());
	
	@Override
	public String GetVersion() {
		return "1.0.0.0";
	}

}
