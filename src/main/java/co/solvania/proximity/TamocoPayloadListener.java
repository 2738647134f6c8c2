package co.solvania.proximity;

import android.support.annotation.NonNull;

/**
 * Callback interface for received JSON payloads
 */
public interface TamocoPayloadListener {

  /**
   * Called when a new JSON payload is received.
   *
   * @param json payload
   */
  void didReceiveJSON(@NonNull String json);
}
