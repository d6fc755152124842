package com.google.android.gms.maps;

/**
 * Wrapper class for resource IDs used within the library project.
 */
public final class R {

  private R() {}

  public static final class attr {
    private attr() {}

    public static final int ambientEnabled = 0x7f040067;
    public static final int backgroundColor = 0x7f040081;
    public static final int cameraBearing = 0x7f0400dd;
    public static final int cameraMaxZoomPreference = 0x7f0400de;
    public static final int cameraMinZoomPreference = 0x7f0400df;
    public static final int cameraTargetLat = 0x7f0400e0;
    public static final int cameraTargetLng = 0x7f0400e1;
    public static final int cameraTilt = 0x7f0400e2;
    public static final int cameraZoom = 0x7f0400e3;
    public static final int latLngBoundsNorthEastLatitude = 0x7f0402ee;
    public static final int latLngBoundsNorthEastLongitude = 0x7f0402ef;
    public static final int latLngBoundsSouthWestLatitude = 0x7f0402f0;
    public static final int latLngBoundsSouthWestLongitude = 0x7f0402f1;
    public static final int liteMode = 0x7f040351;
    public static final int mapId = 0x7f04035a;
    public static final int mapType = 0x7f04035b;
    public static final int uiCompass = 0x7f0405d6;
    public static final int uiMapToolbar = 0x7f0405d7;
    public static final int uiRotateGestures = 0x7f0405d8;
    public static final int uiScrollGestures = 0x7f0405d9;
    public static final int uiScrollGesturesDuringRotateOrZoom = 0x7f0405da;
    public static final int uiTiltGestures = 0x7f0405db;
    public static final int uiZoomControls = 0x7f0405dc;
    public static final int uiZoomGestures = 0x7f0405dd;
    public static final int useViewLifecycle = 0x7f0405e5;
    public static final int zOrderOnTop = 0x7f040617;
  }

  public static final class id {
    private id() {}

    public static final int hybrid = 0x7f0a01d7;
    public static final int none = 0x7f0a02e3;
    public static final int normal = 0x7f0a02e4;
    public static final int satellite = 0x7f0a0368;
    public static final int terrain = 0x7f0a03e1;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] MapAttrs = {
        0x7f040067, 0x7f040081, 0x7f0400dd, 0x7f0400de, 0x7f0400df,
        0x7f0400e0, 0x7f0400e1, 0x7f0400e2, 0x7f0400e3, 0x7f0402ee,
        0x7f0402ef, 0x7f0402f0, 0x7f0402f1, 0x7f040351, 0x7f04035a,
        0x7f04035b, 0x7f0405d6, 0x7f0405d7, 0x7f0405d8, 0x7f0405d9,
        0x7f0405da, 0x7f0405db, 0x7f0405dc, 0x7f0405dd, 0x7f0405e5,
        0x7f040617
    };

    public static final int MapAttrs_ambientEnabled = 0;
    public static final int MapAttrs_backgroundColor = 1;
    public static final int MapAttrs_cameraBearing = 2;
    public static final int MapAttrs_cameraMaxZoomPreference = 3;
    public static final int MapAttrs_cameraMinZoomPreference = 4;
    public static final int MapAttrs_cameraTargetLat = 5;
    public static final int MapAttrs_cameraTargetLng = 6;
    public static final int MapAttrs_cameraTilt = 7;
    public static final int MapAttrs_cameraZoom = 8;
    public static final int MapAttrs_latLngBoundsNorthEastLatitude = 9;
    public static final int MapAttrs_latLngBoundsNorthEastLongitude = 10;
    public static final int MapAttrs_latLngBoundsSouthWestLatitude = 11;
    public static final int MapAttrs_latLngBoundsSouthWestLongitude = 12;
    public static final int MapAttrs_liteMode = 13;
    public static final int MapAttrs_mapId = 14;
    public static final int MapAttrs_mapType = 15;
    public static final int MapAttrs_uiCompass = 16;
    public static final int MapAttrs_uiMapToolbar = 17;
    public static final int MapAttrs_uiRotateGestures = 18;
    public static final int MapAttrs_uiScrollGestures = 19;
    public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 20;
    public static final int MapAttrs_uiTiltGestures = 21;
    public static final int MapAttrs_uiZoomControls = 22;
    public static final int MapAttrs_uiZoomGestures = 23;
    public static final int MapAttrs_useViewLifecycle = 24;
    public static final int MapAttrs_zOrderOnTop = 25;
  }
}
