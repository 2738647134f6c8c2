/*
 * Holds a version and a density as public ints; the no-argument constructor leaves both 0, and the
 * other constructor sets both.
 */
package com.garratro.app_server.navdrawerAd;

public class DsRequest {

  public int version;
  public int density;


  public DsRequest() {
  }


  public DsRequest(int version, int density) {
    this.version = version;
    this.density = density;
  }

  @Override
  public String toString() {
    return "DsRequest{" +
            "version=" + version +
            ", density=" + density +
            '}';
  }
}
