/*
 * Stand-in for a piece of the Tamoco proximity SDK (served by no registry; the tree holds only some
 * of its classes under co/): what ProximityServiceManager and TrackResponse call of it, no
 * proximity service runs.
 */
package co.solvania.proximity;

class HexUtil {

    /**
     * The bytes that a string of hex digit pairs stands for.
     */
    static byte[] decodeHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
