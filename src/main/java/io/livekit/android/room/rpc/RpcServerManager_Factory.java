/*
 * Supplies RpcServerManager instances the same way the client factory does: two stored providers
 * are read on each get(), and their values go to newInstance, which calls the RpcServerManager
 * constructor. create() wraps a pair of providers, and newInstance builds directly from ready
 * objects.
 */
package io.livekit.android.room.rpc;

import dagger.internal.Factory;

import io.livekit.android.room.RTCEngine;
import io.livekit.android.room.datastream.outgoing.OutgoingDataStreamManager;

import javax.inject.Provider;

public final class RpcServerManager_Factory implements Factory<RpcServerManager> {
  private final Provider<RTCEngine> engineProvider;

  private final Provider<OutgoingDataStreamManager> outgoingDataStreamManagerProvider;

  public RpcServerManager_Factory(Provider<RTCEngine> engineProvider,
      Provider<OutgoingDataStreamManager> outgoingDataStreamManagerProvider) {
    this.engineProvider = engineProvider;
    this.outgoingDataStreamManagerProvider = outgoingDataStreamManagerProvider;
  }

  @Override
  public RpcServerManager get() {
    // The providers are read on every get(), so the factory itself does no caching; sharing
    // depends on the providers' scope.
    return newInstance(engineProvider.get(), outgoingDataStreamManagerProvider.get());
  }

  public static RpcServerManager_Factory create(Provider<RTCEngine> engineProvider,
      Provider<OutgoingDataStreamManager> outgoingDataStreamManagerProvider) {
    return new RpcServerManager_Factory(engineProvider, outgoingDataStreamManagerProvider);
  }

  public static RpcServerManager newInstance(RTCEngine engine,
      OutgoingDataStreamManager outgoingDataStreamManager) {
    return new RpcServerManager(engine, outgoingDataStreamManager);
  }
}
