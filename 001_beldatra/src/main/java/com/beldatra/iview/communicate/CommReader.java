/*
 * Runs as a thread that reads length-prefixed messages from a stream: first a fixed 43-byte
 * header, then the number of content bytes the header announces, growing its buffer when needed.
 * Each complete message is wrapped in an MSGPacketExt, decompressed if the compress strategy asks
 * for it, and handed to the DataAccepter. A read error, end of stream, oversized message or
 * exception ends the loop; the stream is then closed and, unless close() was called first, the
 * CommHandle's handleError is invoked once. exit() is seen only between reads.
 */
package com.beldatra.iview.communicate;

import com.beldatra.iview.framework.exception.ImapClientException;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * Description: 负责接收MDP发来的消息包的线程
 */
final class CommReader extends Thread
{
    /**
     * Starting and reset size of the receive buffer, 66,560 bytes; larger messages get a buffer of
     * exactly their length.
     */
    private static final int DEFAULT_BUF_LEN = 65 * 1024;

    /**
     * After a message needing more than 4 MiB (4,194,304 bytes) is dispatched, the buffer falls
     * back to DEFAULT_BUF_LEN so one huge message does not keep its memory.
     */
    private static final int UPPER_LIMIT_BUF_LEN = 4 * 1024 * 1024;

    private CommHandle commHandleInstance = null;
    private BufferedInputStream in = null;
    private DataAccepter dataAccepter = null;
    private byte[] byteBuffer = new byte[DEFAULT_BUF_LEN];
    /**
     * Set by close() or by the first abort(); once true, abort() no longer calls handleError.
     */
    private boolean normalClose = false;
    private volatile boolean exitReading = false;

    /**
     * 初始化.
     * 
     */
    CommReader(CommHandle handle, BufferedInputStream input, DataAccepter accepter)
    {
        this.commHandleInstance = handle;
        this.in = input;
        this.dataAccepter = accepter;
    }

    /**
     * 重新设置Accepter.
     * 
     * @param accepter DataAccepter
     */
    void setAccepter(DataAccepter accepter)
    {
        this.dataAccepter = accepter;
    }

    /**
     * 接收数据并分发处理.
     */
    public void run()
    {
        CommHandle.logTrace("Initializing and Starting CommReader Thread ");
        MSGHead head = null;
        // readHead says whether header or content bytes are being collected; readLength is the
        // count still missing for that part and bufPos is where the next read writes.
        boolean readHead = true;
        // 消息头长度
        int readLength = 43;
        int contentLength = 0;
        int bufPos = 0;
        int len = 0;
        try
        {
            try
            {
                while (false == exitReading)
                {
                    if (null != byteBuffer)
                    {
                        len = in.read(byteBuffer, bufPos, readLength);
                    }
                    if (len <= 0)
                    {
                        CommHandle.logError("|CommReader|run()|Read Error, len=" + len);
                        // 由于数据接收错误，退出循环，关闭连接
                        break;
                    }
                    // Partial read: a header read returning 20 bytes leaves readLength 23 and
                    // bufPos 20, so the next read completes the same header.
                    if (len < readLength)
                    {
                        readLength -= len;
                        bufPos += len;
                        continue;
                    }
                    bufPos = 0;
                    if (readHead)
                    {
                        head = new MSGHead();
                        head.fromByte(byteBuffer);

                        CommHandle.logTrace(CommHandle.TRACE, "From socket;", head);

                        contentLength = head.contentLength;
                        // A header with contentLength 0 skips the content phase and falls through
                        // to be dispatched at once as a header-only packet.
                        if (contentLength > 0)
                        {
                            // A message above the handle's maximum ends the connection, since its
                            // content bytes are never drained from the stream.
                            if (contentLength > commHandleInstance.getMsgMaxLength())
                            {
                                CommHandle.logTrace(1,
                                        "Receive failed: Response too big! len= " + contentLength);
                                // 消息太大，关闭连接
                                break;
                            }

                            readHead = false;
                            readLength = contentLength;
                            // 如果这次accept的包的长度大于原缓存byteBuffer，那么重新new一个byte[]赋给byteBuffer
                            if (null != byteBuffer && contentLength > byteBuffer.length)
                            {
                                // The header is already parsed into head, so replacing the buffer
                                // loses nothing; content is read from offset 0.
                                byteBuffer = null;
                                byteBuffer = new byte[contentLength];
                            }
                            continue;
                        }
                    }
                    if (null != dataAccepter)
                    {
                        MSGPacketExt packet = new MSGPacketExt(head, byteBuffer, contentLength);
                        // 对数据包解压缩
                        packet = deCompressData(packet);
                        dataAccepter.sendToDispatch(packet);
                    }
                    if (byteBuffer.length > UPPER_LIMIT_BUF_LEN)
                    {
                        byteBuffer = null;
                        byteBuffer = new byte[DEFAULT_BUF_LEN];
                    }
                    readHead = true;
                    readLength = 43;
                    contentLength = 0;
                }
            }
            catch (Exception exp)
            {
                throw new ImapClientException(exp);
            }
            finally
            {
                // Runs on every exit path before the stream is closed, so the CommHandle learns of
                // a stop that close() did not announce.
                abort();
                try
                {
                    if (null != in)
                    {
                        in.close();
                    }
                }
                catch (IOException e)
                {
                    CommHandle.logException(CommHandle.ERROR, e);
                }
            }
        }
        catch (ImapClientException exp)
        {
            if (false == normalClose)
            {
                CommHandle.logException(CommHandle.ERROR, exp);
            }
        }
       
        dataAccepter = null;
        in = null;
        byteBuffer = null;
        commHandleInstance = null;
        CommHandle.logTrace("CommReader exited");
    }

    private void abort()
    {
        CommHandle.logError("come in abort normalClose = "+normalClose);
        if (false == normalClose)
        {
        	CommHandle.logError("come in abort");
            normalClose = true;
            commHandleInstance.handleError();
        }
    }

    /**
     * 将收到的接收的数据解压缩
     */
    private MSGPacketExt deCompressData(MSGPacketExt msgExt)
    {
        if (null == msgExt)
        {
            return null;
        }
        ICompressStrategy strategy = CompressStrategyFactory.getCompressStrategy();
        MSGPacketExt unCompressedExt = msgExt;
        // The strategy decides from the serialized header; when it decompresses, the header's
        // contentLength is rewritten in place to the decompressed size and a new packet is built
        // on the new data.
        if (strategy.decompressCondition(msgExt.mheader.toByte()))
        {
            CommHandle.logTrace(1,
                    "Decompressing data started ", unCompressedExt.mheader);
          
            byte[] unCompressedData = strategy.decompress(msgExt.getData());
            int newDataLength = unCompressedData.length;

            msgExt.mheader.contentLength = newDataLength;
            unCompressedExt = new MSGPacketExt(msgExt.mheader, unCompressedData);

            CommHandle.logTrace(1,
                    "Decompressing data end ", unCompressedExt.mheader);
        }
        return unCompressedExt;
    }

    final void close()
    {
        // Marks the coming stop as intended, so abort() will not report it to the CommHandle.
        normalClose = true;
    }

    void exit()
    {
        // Checked only at the top of the loop; a read already blocked keeps waiting until data
        // arrives or the stream ends.
        exitReading = true;
    }
}
