// Stand-in for yasea's SrsEncoder: no camera or codec; frames handed to it are dropped.
package net.ossrs.yasea;

public class SrsEncoder {
    public static final int VPREV_WIDTH = 640;
    public static final int VPREV_HEIGHT = 360;

    public SrsEncoder(SrsFlvMuxer flvMuxer, SrsMp4Muxer mp4Muxer) {
    }

    public void setScreenOrientation(int orientation) {
    }

    public void swithToSoftEncoder() {
    }

    public void swithToHardEncoder() {
    }

    public void swithCameraFace() {
    }

    public void onGetYuvFrame(byte[] data) {
    }

    public void onGetPcmFrame(byte[] data, int size) {
    }

    public boolean start() {
        return true;
    }

    public void stop() {
    }
}
