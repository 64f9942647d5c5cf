/*
 * Supplies RpcClientManager instances for dependency injection. The factory keeps two providers,
 * and each get() pulls an RTCEngine and an OutgoingDataStreamManager from them and hands both to
 * newInstance, which calls the constructor. create() is the static way to wire the providers in,
 * while newInstance serves callers that already hold both objects.
 */
package io.livekit.android.room.rpc;

import dagger.internal.Factory;

import io.livekit.android.room.RTCEngine;
import io.livekit.android.room.datastream.outgoing.OutgoingDataStreamManager;

import javax.inject.Provider;

public final class RpcClientManager_Factory implements Factory<RpcClientManager> {
  private final Provider<RTCEngine> engineProvider;

  private final Provider<OutgoingDataStreamManager> outgoingDataStreamManagerProvider;

  public RpcClientManager_Factory(Provider<RTCEngine> engineProvider,
      Provider<OutgoingDataStreamManager> outgoingDataStreamManagerProvider) {
    this.engineProvider = engineProvider;
    this.outgoingDataStreamManagerProvider = outgoingDataStreamManagerProvider;
  }

  @Override
  public RpcClientManager get() {
    // Both providers are asked again on every call, so whether managers share one engine and
    // stream manager depends on how those providers are scoped.
    return newInstance(engineProvider.get(), outgoingDataStreamManagerProvider.get());
  }

  public static RpcClientManager_Factory create(Provider<RTCEngine> engineProvider,
      Provider<OutgoingDataStreamManager> outgoingDataStreamManagerProvider) {
    return new RpcClientManager_Factory(engineProvider, outgoingDataStreamManagerProvider);
  }

  public static RpcClientManager newInstance(RTCEngine engine,
      OutgoingDataStreamManager outgoingDataStreamManager) {
    return new RpcClientManager(engine, outgoingDataStreamManager);
  }
}
