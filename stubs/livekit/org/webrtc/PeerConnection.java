// Stand-in for WebRTC's PeerConnection (LiveKit build, native-only): the ICE configuration the app sets.
package livekit.org.webrtc;

import java.util.List;

public class PeerConnection {
  public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

  public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

  public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

  public static class IceServer {}

  public static class RTCConfiguration {
    public final List<IceServer> iceServers;
    public IceTransportsType iceTransportsType = IceTransportsType.ALL;
    public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;
    public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;

    public RTCConfiguration(List<IceServer> iceServers) {
      this.iceServers = new java.util.ArrayList<>(iceServers);
    }
  }
}
