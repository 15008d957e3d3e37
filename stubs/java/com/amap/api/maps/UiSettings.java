// Stand-in for the AMap map SDK: the map's own controls, which the plain map does not draw.
package com.amap.api.maps;

public class UiSettings {
	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
