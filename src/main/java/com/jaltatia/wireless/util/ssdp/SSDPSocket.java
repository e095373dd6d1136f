package com.jaltatia.wireless.util.ssdp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class SSDPSocket {
    private MulticastSocket multicastSocket;
    private InetAddress inetAddress;

    public SSDPSocket () throws IOException {
        multicastSocket = new MulticastSocket(1900);
        inetAddress = InetAddress.getByName("239.255.255.250");
        multicastSocket.joinGroup(inetAddress);
    }
    //发送udp消息
    public void send(String msg) throws IOException {
        DatagramPacket requestPacket = new DatagramPacket(msg.getBytes(), msg.length(), inetAddress, 1900);
        multicastSocket.send(requestPacket);
    }
    //接受udp消息
    public DatagramPacket receive () throws IOException {
        // A packet longer than 1024 bytes is cut to fit, and bytes after the received data stay
        // zero in the returned array.
        byte[] buf = new byte[1024];
        DatagramPacket receivePacket = new DatagramPacket(buf, buf.length);
        multicastSocket.receive(receivePacket);
        return receivePacket;
    }
    //关闭socket
    public void close () {
        if (multicastSocket != null) {
            multicastSocket.close();
        }
    }
}
