/*
 * Wraps one multicast socket that is bound to a port and joined to a group, and sends and receives
 * UTF-8 text datagrams through it. The static factory must succeed before send or receive can be
 * used. stop leaves the group, closes the socket and nulls the field, after which send and receive
 * have no socket to use. finalize calls stop as a last resort.
 */
package cn.tellerex.common.utils.network;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MulticastHandler {
    private static final Logger log= LoggerFactory.getLogger(MulticastHandler.class);

    private MulticastSocket multicastSocket;
    private InetAddress group;
    private int port;

    /**
     * Resolves the group, binds a socket to the port on all local addresses and joins the group.
     * The stored port is also the destination port for send.
     */
    public static MulticastHandler of(String address,int port){
        MulticastHandler multicastHandler = new MulticastHandler();
        MulticastSocket multicastSocket = null;
        try {
            multicastHandler.port = port;
            multicastHandler.group = InetAddress.getByName(address);
            multicastSocket = new MulticastSocket(port);
            multicastSocket.joinGroup(multicastHandler.group);
            multicastHandler.multicastSocket = multicastSocket;
            return multicastHandler;
        }catch (Exception e){
            // A failure in resolving, binding or joining is logged and rethrown unchecked, so no
            // handler is returned; a socket already bound is closed.
            log.info("Join to {}:{} failed.",address,port);
            if(multicastSocket!=null){
                multicastSocket.close();
            }
            throw new RuntimeException(e);
        }
    }

    public void send(String data){

        // Null data is ignored. Otherwise the text is encoded as UTF-8 and sent as one datagram to
        // the group, and any failure is rethrown unchecked.
        if(data==null){
            return ;
        }

        try {
            byte[] bytes = data.getBytes("UTF-8");
            DatagramPacket datagramPacket =
                    new DatagramPacket(bytes, bytes.length, group, port);
            multicastSocket.send(datagramPacket);
            log.debug("Send data:{}",data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * 这个方法是阻塞监听，因此需要关闭的时候，需要另起一个线程这进行主动关闭
     * @return String
     */
    public String receive(int dataSize){
        try {
            // Blocks until a datagram arrives. The buffer holds at least one byte, so a datagram
            // longer than dataSize is truncated, and only the received length is decoded as UTF-8.
            byte buffer [] = new byte[Math.max(dataSize,1)];
            DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
            multicastSocket.receive(dp);
            return new String(dp.getData(),0,dp.getLength(),"UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void stop(){
        try {
            if(multicastSocket!=null){
                log.info("Leave multicast group.");
                multicastSocket.leaveGroup(group);
                log.info("Close multicast socket.");
                multicastSocket.close();
            }
        } catch (Exception e) {
            // Leaving failed; the socket is still closed.
            multicastSocket.close();
        }finally {
            // Nulling in finally makes a second stop a no-op, even when leaving failed.
            multicastSocket = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        stop();
        super.finalize();
    }

    public InetAddress getGroup() {
        return group;
    }

    public MulticastSocket getMulticastSocket() {
        return multicastSocket;
    }

    public int getPort() {
        return port;
    }
}
