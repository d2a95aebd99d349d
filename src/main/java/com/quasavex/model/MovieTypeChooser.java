package com.quasavex.model;

public class MovieTypeChooser {

    private static final String TAG = "MovieType";

    public static final int TYPE_UNKNOWN = -1;

    public static String[] suffixReg = {
            "_2D",//0; 2d
            "_3D_LR",//1; 3d Left-Right
            "_360",//2; 360
            "_3D360_TB",//3; 360 3d Top-Bottom
            "_3D360_BT",//4; 360 3d Bottom-Top
            "_3D360_LR",//5; 360 3d Left-Right
            "_3D360_RL",//6; 360 3d Right-Left
            "_3D_TB",//7; 3d Top-Bottom
            "_3D_BT",//8; 3d Bottom-Top
            "_3D_RL",//9; 3d Right-Left
            "_180",//10; 180
            "_3D180_TB",//11; 180 3d Top-Bottom
            "_3D180_BT",//12; 180 3d Bottom-Top
            "_3D180_LR",//13; 180 3d Left-Right
            "_3D180_RL"//14; 180 3d Right-Left
    };

    // returns the index of the first suffix found before an extension, or TYPE_UNKNOWN
    public static int type(String name) {

        for (int i = 0, lng = suffixReg.length; i < lng; i++) {
            String reg = suffixReg[i];
            // The suffix must be followed by a dot, so "movie_360.mp4" matches but
            // "movie_360p.mp4" does not; matching is case-sensitive.
            reg = ".*?" + reg + "\\..*";
            if (name.matches(reg)) {
                return i;
            }
        }

        return TYPE_UNKNOWN;
    }

}
