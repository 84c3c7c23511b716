/*
 * DNS resolver for OkHttp that returns every address the system lookup finds, reordered so IPv4
 * addresses come before IPv6 ones. A NullPointerException thrown by the lookup is turned into an
 * UnknownHostException.
 */
package com.garlevo.spendfunlife.EasyHttp;

import androidx.annotation.NonNull;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        try {
            List<InetAddress> inetAddressList = new ArrayList<>();
            InetAddress[] remoteAddressList = InetAddress.getAllByName(hostname);
            for (InetAddress remoteAddress : remoteAddressList) {
                // IPv4 地址优先
                if (remoteAddress instanceof Inet4Address) {
                    // Inserting at the head reverses the IPv4 addresses among themselves: [v6a,
                    // v4a, v4b] becomes [v4a, v6a], then [v4b, v4a, v6a].
                    inetAddressList.add(0, remoteAddress);
                } else {
                    inetAddressList.add(remoteAddress);
                }
            }
            return inetAddressList;
        } catch (NullPointerException e) {
            // Wrapping keeps the Dns contract of failing with UnknownHostException, while the
            // attached cause keeps the original stack trace.
            UnknownHostException unknownHostException =
                    new UnknownHostException("Broken system behavior");
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
