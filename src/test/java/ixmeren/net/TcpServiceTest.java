/*
 * Starts TcpService instances on a free local port and sends each packet kind and message class
 * through real sockets. The handler edits the message and sets the result code to the command plus
 * 100. The client reads the reply into the message it sent, so each test checks which fields come
 * back changed, which keep their sent values, and what code SendCommand returns. Services are kept
 * in a list and stopped after each test. Header reads through a one-byte stream, the server's
 * error codes and its connection limit are tested too.
 */
package ixmeren.net;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.slf4j.Logger;

import ixmeren.data.DataEncodingType;

/** Command messages between a TcpService and its clients on this machine. */
class TcpServiceTest {
	/** Longer than one network read: 100000 chars, 140 KB in GBK. */
	static final String LONG = "中文abc".repeat(20000);
	/**
	 * The three kinds accepted by hasBody carry the handler's edits back; a head or
	 * acknowledgement reply brings back only the result code.
	 */
	static final PKType[] KINDS = { PKType.PKT_FULL, PKType.PKT_SIMPLE, PKType.PKT_DATA, PKType.PKT_ACK, PKType.PKT_HEAD };

	/** NetClientBase keeps SendCommand protected, so a caller's client exposes it. */
	static class Client extends NetClientBaseTCP {
		Client(int port) throws IOException {
			super("127.0.0.1", port);
			// Sets the communication timeout so that a reply which never comes does not stall the
			// test.
			getComm().setTimeOut(3000);
		}

		int send(ICmdMessage m) throws Exception {
			return SendCommand(m);
		}
	}

	/** A client that writes and reads each frame through the separate head and data calls. */
	static class SplitClient extends Client {
		SplitClient(int port) throws IOException {
			super(port);
			// The replacement sends each message as SaveHeadToCmdStream then SaveDataToCmdStream
			// and reads it back the same way, so both halves must agree on where the head ends.
			// Host and port are set again after the replacement.
			setComm(new TcpCommunication() {
				@Override
				protected void SaveCmdMsgToStream(ICmdMessage m, DataOutputStream s) throws Exception {
					m.SaveHeadToCmdStream(s);
					m.SaveDataToCmdStream(s);
				}

				@Override
				protected void LoadCmdMsgFromStream(ICmdMessage m, DataInputStream s) throws Exception {
					m.LoadHeadFromCmdStream(s);
					m.LoadDataFromCmdStream(s);
				}
			});
			setHost("127.0.0.1");
			setPort(port);
		}
	}

	/** Its XML body is its own properties. */
	public static class XmlMsg extends CmdMessageXml {
		private String name;
		private int count;

		public String getName() { return name; }
		public void setName(String v) { name = v; }
		public int getCount() { return count; }
		public void setCount(int v) { count = v; }
	}

	/** Carries a ready XML document as its body. */
	public static class XmlDoc extends CmdMessageXml {
		/**
		 * Holds the XML text as given, so the body is exactly this string, and EmptyPara leaves no
		 * text at all.
		 */
		private String doc;

		@Override
		public String getXmlText() { return doc; }
		@Override
		public void setXmlText(String v) { doc = v; }
		@Override
		public void EmptyPara() { doc = null; }
	}

	private final List<TcpService> services = new ArrayList<>();
	private int port;

	@AfterEach
	void stop() {
		services.forEach(TcpService::Stop);
	}

	/** A service on a free port, pool core 2 and max 5, whose workers read msgType (GenCmdMessage when null). */
	private TcpService start(Class<?> msgType, ITransCommandEvent handler) throws IOException {
		// Port 0 lets the system pick a free port; the probe socket is closed before TcpService
		// binds the same number.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		TcpService svc = new TcpService(port, 3) {
			// Each accepted connection gets a worker, and setting its message type here makes the
			// server read the class under test instead of GenCmdMessage.
			@Override
			protected TcpConnectThreakWork CreateServiceWork(Socket client, Logger logger) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
				TcpConnectThreakWork w = super.CreateServiceWork(client, logger);
				if (msgType != null) w.setCmdMsgType(msgType);
				return w;
			}
		};
		// The handler is assigned before Start so the first request already sees it;
		// serverErrorPaths later reassigns it on a running service.
		svc.OnTransCommand = handler;
		svc.Start();
		services.add(svc);
		return svc;
	}

	/**
	 * Submits n calls to n threads so they run at the same time, then collects results in
	 * submission order, so result i belongs to call i whatever order the calls finish in. Each
	 * result is waited for at most 20 seconds.
	 */
	private static <T> List<T> atOnce(int n, java.util.function.IntFunction<Callable<T>> call) throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(n);
		List<Future<T>> fs = new ArrayList<>();
		for (int i = 0; i < n; i++) fs.add(pool.submit(call.apply(i)));
		List<T> rst = new ArrayList<>();
		for (Future<T> f : fs) rst.add(f.get(20, TimeUnit.SECONDS));
		pool.shutdown();
		return rst;
	}

	private static boolean hasBody(PKType k) {
		return k == PKType.PKT_FULL || k == PKType.PKT_SIMPLE || k == PKType.PKT_DATA;
	}

	private static GenCmdMessage gen(PKType kind, int cmd) {
		GenCmdMessage m = new GenCmdMessage();
		m.setPkType(kind);
		m.setCmd((short) cmd);
		m.setP1(41);
		m.setP2(-2);
		// P5 at Integer.MIN_VALUE tests the sign edge and the long SP3 a body longer than one
		// read. SP2 is left unset so that a reply which fills it is visible.
		m.setP5(Integer.MIN_VALUE);
		m.setSP1("命令" + cmd);
		m.setSP3(LONG);
		m.setSP5("末");
		return m;
	}

	@Test
	void genCmdMessageRoundTrip() throws Exception {
		start(null, (sender, sock, msg, ip) -> {
			GenCmdMessage g = (GenCmdMessage) msg;
			g.setP1(g.getP1() + 1);
			g.setSP2("回:" + g.getSP1());
			g.setResCode(g.getCmd() + 100);
			return true;
		});
		Client c = new Client(port);
		for (PKType k : KINDS) {
			GenCmdMessage m = gen(k, 7);
			int rc = c.send(m);
			// A data packet has no head, so no command goes out and no result code comes back.
			assertEquals(k == PKType.PKT_DATA ? 0 : 107, rc, k.name());
			assertEquals(k, m.getPkType());
			// The handler's P1 + 1 (41 to 42) and SP2 come back only with a body; P2, P5 and the
			// long SP3 keep what was sent in every kind.
			assertEquals(hasBody(k) ? 42 : 41, m.getP1(), k.name());
			assertEquals(hasBody(k) ? "回:命令7" : null, m.getSP2(), k.name());
			assertEquals(-2, m.getP2());
			assertEquals(Integer.MIN_VALUE, m.getP5());
			assertEquals(LONG, m.getSP3());
			assertEquals("末", m.getSP5());
		}
		List<String> replies = atOnce(4, i -> () -> {
			GenCmdMessage m = gen(PKType.PKT_FULL, i);
			return new Client(port).send(m) + " " + m.getP1() + " " + m.getSP2() + " " + LONG.equals(m.getSP3());
		});
		// Call i sends command i, so its code is i + 100, and each thread gets its own reply.
		assertEquals(List.of("100 42 回:命令0 true", "101 42 回:命令1 true", "102 42 回:命令2 true", "103 42 回:命令3 true"), replies);
	}

	/** CmdMessageStr and CmdMessageStrAsc through the split head/data calls, CmdMessageStrAsc1 as whole frames. */
	@ParameterizedTest
	@ValueSource(classes = { CmdMessageStr.class, CmdMessageStrAsc.class, CmdMessageStrAsc1.class })
	void stringMessageRoundTrip(Class<? extends ICmdMessageStr> type) throws Exception {
		start(type, (sender, sock, msg, ip) -> {
			ICmdMessageStr s = (ICmdMessageStr) msg;
			s.setDataStr("回:" + s.getDataStr());
			s.setResCode(s.getCmd() + 100);
			return true;
		});
		Client c = type == CmdMessageStrAsc1.class ? new Client(port) : new SplitClient(port);
		for (PKType k : KINDS) {
			ICmdMessageStr m = type.getDeclaredConstructor().newInstance();
			m.setPkType(k);
			m.setCmd((short) 0x1A);
			m.setDataStr(LONG);
			int rc = c.send(m);
			// Command 0x1A is 26, so the handler answers 126.
			assertEquals(k == PKType.PKT_DATA ? 0 : 126, rc, k.name());
			assertEquals(hasBody(k) ? "回:" + LONG : LONG, m.getDataStr(), k.name());
		}
		// These messages keep the default packet kind, and the replies show that it carries the
		// body back.
		List<String> replies = atOnce(4, i -> () -> {
			ICmdMessageStr m = type.getDeclaredConstructor().newInstance();
			m.setCmd((short) i);
			m.setDataStr("并发" + i);
			return new Client(port).send(m) + " " + m.getDataStr();
		});
		assertEquals(List.of("100 回:并发0", "101 回:并发1", "102 回:并发2", "103 回:并发3"), replies);
	}

	@Test
	void xmlMessageRoundTrip() throws Exception {
		start(XmlMsg.class, (sender, sock, msg, ip) -> {
			XmlMsg x = (XmlMsg) msg;
			x.setName("回:" + x.getName());
			x.setCount(x.getCount() + 1);
			x.setResCode(x.getCmd() + 100);
			return true;
		});
		Client c = new Client(port);
		for (PKType k : KINDS) {
			XmlMsg m = new XmlMsg();
			m.setPkType(k);
			m.setCmd((short) 7);
			m.setName(LONG);
			m.setCount(3);
			// The body repeats the command and the result code, so a data packet carries them too.
			assertEquals(107, c.send(m), k.name());
			assertEquals(hasBody(k) ? "回:" + LONG : LONG, m.getName(), k.name());
			assertEquals(hasBody(k) ? 4 : 3, m.getCount());
		}
		List<String> replies = atOnce(4, i -> () -> {
			XmlMsg m = new XmlMsg();
			m.setCmd((short) i);
			m.setName("并发" + i);
			return new Client(port).send(m) + " " + m.getName();
		});
		assertEquals(List.of("100 回:并发0", "101 回:并发1", "102 回:并发2", "103 回:并发3"), replies);

		// An answer without text keeps the result code its head brought.
		start(XmlDoc.class, (sender, sock, msg, ip) -> {
			msg.setResCode(5);
			msg.EmptyPara();
			return true;
		});
		XmlDoc d = new XmlDoc();
		d.setXmlText("<q>中文</q>");
		assertEquals(5, new Client(port).send(d));
		// EmptyPara on the server side arrives as null text on the client.
		assertNull(d.getXmlText());
	}

	/** A stream that hands out one byte per read, as a network stream may. */
	private static DataInputStream trickle(ByteArrayOutputStream b) {
		return new DataInputStream(new FilterInputStream(new ByteArrayInputStream(b.toByteArray())) {
			@Override
			public int read(byte[] buf, int off, int len) throws IOException {
				return super.read(buf, off, Math.min(len, 1));
			}
		});
	}

	@Test
	void readersTakeWhatTheStreamDelivers() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		// Three head classes are written back to back, followed by a short 7 as a marker.
		CmdHead h = new CmdHead();
		h.UserId = "用户a";
		h.OemApp = 3;
		h.Reserve = 4;
		h.SaveToStream(out, false);
		CmdHeadAsc ha = new CmdHeadAsc();
		ha.UserId = "用户b";
		ha.EncodingType = DataEncodingType.DET_UTF8;
		ha.Reserve = 5;
		ha.SaveToStream(out, false);
		CmdHeadAsc1 h1 = new CmdHeadAsc1();
		h1.UserId = "用户c";
		h1.Reserve = 6;
		h1.SaveToStream(out, false);
		out.writeShort(7);
		DataInputStream in = trickle(b);
		h = new CmdHead();
		h.LoadFromStream(in, false);
		ha = new CmdHeadAsc();
		ha.LoadFromStream(in, false);
		h1 = new CmdHeadAsc1();
		h1.LoadFromStream(in, false);
		// Each read gets one byte at a time, so each head must take exactly its own bytes; any
		// over-read or under-read shifts the next head and the final 7.
		assertEquals("用户a 3 4 用户b DET_UTF8 5 用户c 6 7", String.join(" ", h.UserId, "" + h.OemApp, "" + h.Reserve,
				ha.UserId, "" + ha.EncodingType, "" + ha.Reserve, h1.UserId, "" + h1.Reserve, "" + in.readShort()));

		// A length beyond what the stream holds is a short stream, not an allocation of that size.
		for (int len : new int[] { Integer.MAX_VALUE, Integer.MAX_VALUE - 1 }) {
			b.reset();
			// Each case holds a huge length prefix followed by only two bytes.
			out.writeInt(len);
			out.writeBytes("ab");
			assertEquals("Out of stream", assertThrows(RuntimeException.class, () -> new CmdMessageStr().LoadFromStream(trickle(b))).getMessage());
		}
	}

	@Test
	void serverErrorPaths() throws Exception {
		TcpService svc = start(null, null);
		Client c = new Client(port);

		// No handler: -24 and the parameters emptied.
		GenCmdMessage m = gen(PKType.PKT_FULL, 1);
		assertEquals(-24, c.send(m));
		assertEquals(0, m.getP1());
		assertNull(m.getSP1());
		assertNull(m.getSP3());

		// A throwing handler: -20 with its message, in a simple packet.
		svc.OnTransCommand = (sender, sock, msg, ip) -> { throw new IllegalStateException("处理失败"); };
		m = gen(PKType.PKT_FULL, 1);
		assertEquals(-20, c.send(m));
		assertEquals("处理失败", m.getErrorMsg());
		assertEquals(PKType.PKT_SIMPLE, m.getPkType());
		assertEquals(0, m.getP1());

		// An unknown packet kind is the code's own error, on the server and in the ASCII readers.
		TcpCommunication wrongKind = new TcpCommunication() {
			@Override
			protected void SaveCmdMsgToStream(ICmdMessage msg, DataOutputStream s) throws IOException {
				// Writes only a packet-kind value that no reader accepts, with nothing after it.
				s.writeShort(0x1006);
			}
		};
		wrongKind.setHost("127.0.0.1");
		wrongKind.setPort(port);
		m = new GenCmdMessage();
		assertEquals(-20, wrongKind.SendCommand(m));
		assertEquals("错误的 PKType 数据类型", m.getErrorMsg());
		for (ICmdMessage a : new ICmdMessage[] { new CmdMessageStrAsc(), new CmdMessageStrAsc1() }) {
			// The ASCII readers get the same value as four ASCII digits.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream("1006".getBytes(StandardCharsets.US_ASCII)));
			assertEquals("错误的 PKType 数据类型", assertThrows(RuntimeException.class, () -> a.LoadFromCmdStream(in)).getMessage());
		}

		// A full pool (max 5) refuses the sixth and seventh connection and goes on accepting.
		CountDownLatch refused = new CountDownLatch(2), release = new CountDownLatch(1);
		// Each served call blocks until release or for 10 seconds, so five workers stay busy while
		// the sixth and seventh connect.
		svc.OnTransCommand = (sender, sock, msg, ip) -> {
			try {
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			msg.setResCode(1);
			return true;
		};
		ExecutorService pool = Executors.newFixedThreadPool(7);
		List<Future<Integer>> calls = new ArrayList<>();
		for (int i = 0; i < 7; i++)
			calls.add(pool.submit(() -> {
				try {
					return new Client(port).send(gen(PKType.PKT_SIMPLE, 2));
				} catch (IOException e) {
					// A refused connection shows up as an IOException from connecting or sending;
					// it is counted, then rethrown so its future fails.
					refused.countDown();
					throw e;
				}
			}));
		assertTrue(refused.await(5, TimeUnit.SECONDS));
		// Once two refusals are seen, the five held calls are let go.
		release.countDown();
		int served = 0;
		for (Future<Integer> f : calls) {
			try {
				// Each served call returns result code 1, so served counts the calls that got
				// through: 5 of 7.
				served += f.get(10, TimeUnit.SECONDS);
			} catch (ExecutionException e) {
				// The two refused calls end here with their IOException.
				assertInstanceOf(IOException.class, e.getCause());
			}
		}
		pool.shutdown();
		assertEquals(5, served);
		assertEquals(1, c.send(gen(PKType.PKT_SIMPLE, 2)));
		// After the refusals the service still answers and stays active.
		assertTrue(svc.getActive());
	}
}
