package com.evvavo.yogadailyfitness.data;

import java.util.ArrayList;

public class PoseStore {

    /**
     * Shared list for the whole process. PoseListFragment reads names from it by index, so its
     * order matters.
     */
    public static ArrayList<Pose2> poses = new ArrayList<>();

    public static class Pose2 {
        public String id;
        public String name;
        public String description;

        public Pose2(String id, String name, String description) {
            this.id = id;
            this.name = name;
            this.description = description;
        }
    }
}
