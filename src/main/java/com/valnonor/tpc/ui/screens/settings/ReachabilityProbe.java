/*
 * Coroutine body that checks one address for a listening TCP service and yields the address string
 * or null. create rebuilds the lambda with the captured prefix, octet and view model for a new
 * continuation, and invoke does that and then runs invokeSuspend at once.
 */
package com.valnonor.tpc.ui.screens.settings;

import java.net.InetSocketAddress;
import java.net.Socket;

import kotlinx.coroutines.CoroutineScope;

public final class ReachabilityProbe extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String $prefix;
    public final int $ip;
    public final SettingsViewModel this$0;

    public ReachabilityProbe(String prefix, int ip, SettingsViewModel settingsViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$prefix = prefix;
        this.$ip = ip;
        this.this$0 = settingsViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ReachabilityProbe(this.$prefix, this.$ip, this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReachabilityProbe) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String host = this.$prefix + "." + this.$ip;
        // Returns the host if it accepts a connection on port 8988 within 200 ms, otherwise null.
        try {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(host, 8988), 200);
            } catch (Throwable error) {
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    // closeFinally closes the socket and attaches any close failure to the connect
                    // error as a suppressed exception, so the connect error is the one that
                    // escapes.
                    kotlin.io.CloseableKt.closeFinally(socket, error);
                    throw rethrown;
                }
            }
            kotlin.io.CloseableKt.closeFinally(socket, null);
            return host;
        } catch (Exception ignored) {
            // Only Exceptions reach here, such as a refused, timed-out or unresolvable connect; an
            // Error still propagates.
            return null;
        }
    }
}
