/*
 * A TCP transport that opens a new socket for each command. SendCommand holds the shared lock,
 * stamps the message with the current tag, key, encode type and compress type, and serializes it
 * into memory. It then writes the bytes to the socket and parses the reply into the same message
 * object, and returns the reply's result code. A RuntimeException during the exchange gives -9;
 * checked I/O errors reach the caller.
 */
package ixmeren.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class TcpCommunication extends CommunicationBase {

    public TcpCommunication() {
        super();
        // Whole-reply reading is the default.
        _DynMsglen = true;
    }

    public TcpCommunication( boolean dynMsglen) {
        super();
        _DynMsglen = dynMsglen;
    }

    private boolean _DynMsglen;


    public int SendCommand(ICmdMessage CmdMsg) throws Exception
    {
        int Result;
        synchronized (getSynRoot())
        {
            CmdMsg.setUTag(getDTag());
            CmdMsg.setEnCodeKey(getEnCodeKey());
            CmdMsg.setEnCodeType(getEnCodeType());
            CmdMsg.setCompressType(getCompressType());

            ByteArrayOutputStream TmpStream = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(TmpStream);
            // The message is fully serialized before the socket opens, so a failure while saving
            // happens before any connection is made.
            SaveCmdMsgToStream(CmdMsg, stream);

            try {
                // try-with-resources closes the socket even if opening the streams or sending
                // fails.
                try (Socket tcp = new Socket(getHost(), getPort()))
                {
                    tcp.setKeepAlive(true);
                    tcp.setSoTimeout(getTimeOut());
                    tcp.setReceiveBufferSize(1024*16);

                    InputStream inputStream = tcp.getInputStream();
                    OutputStream outputStream = tcp.getOutputStream();
                    try
                    {
                        byte[] buf = TmpStream.toByteArray();
                        outputStream.write(buf, 0, buf.length);

                        if(_DynMsglen) {
                            //动态长度：先读完全部应答数据，再解析
                            ByteArrayOutputStream tmp = new ByteArrayOutputStream();
                            buf = new byte[tcp.getReceiveBufferSize()];
                            int n=0;

                            // read blocks until data arrives, the peer closes the socket or the
                            // timeout throws. The loop ends when a read returns nothing and no
                            // bytes are waiting, which in practice means the peer has closed its
                            // side.
                            do {
                                n = inputStream.read(buf, 0, buf.length);
                                if (n > 0)
                                    tmp.write(buf, 0, n);
                            } while (inputStream.available() >0 || n > 0  );

                            ByteArrayInputStream in = new ByteArrayInputStream(tmp.toByteArray());
                            LoadCmdMsgFromStream(CmdMsg, new DataInputStream(in));
                        }
                        else
                        {
                            // Parses straight from the socket, so the message layout alone decides
                            // how many bytes are read.
                            LoadCmdMsgFromStream(CmdMsg, new DataInputStream(inputStream));
                        }
                        Result = CmdMsg.getResCode();
                    }
                    finally
                    {
                        inputStream.close();
                        outputStream.close();
                        tcp.close();
                    }
                }

            }
            catch(RuntimeException e)
            {
                if (logger.isInfoEnabled())
                    logger.debug(e.getMessage());
                // -9 marks a RuntimeException, such as the Out of stream error from a short body.
                // Timeouts and other IOExceptions are not caught here.
                Result = -9;
            }
        }

        return Result;
    }

}
