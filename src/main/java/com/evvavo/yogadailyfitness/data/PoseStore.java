/*
 * Holds one static, process-wide list of poses, each a plain record of id, name and description
 * strings.
 */
package com.evvavo.yogadailyfitness.data;

import java.util.ArrayList;

public class PoseStore {

    /**
     * This list is shared and mutable, so readers see whatever has been added before they read it.
     */
    public static ArrayList<Pose> poses = new ArrayList<>();

    public static class Pose {
        public String id;
        public String name;
        public String description;

        public Pose(String id, String name, String description) {
            this.id = id;
            this.name = name;
            this.description = description;
        }
    }
}
