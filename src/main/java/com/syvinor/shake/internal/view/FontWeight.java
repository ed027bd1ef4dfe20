/*
 * Maps a style number to one of three bundled font asset paths: 1 gives the semi-bold file, 2
 * gives the bold file, and any other value gives the regular one.
 */
package com.syvinor.shake.internal.view;

enum FontWeight {
    BOLD("fonts/HKGrotesk-Bold.otf"),
    MEDIUM("fonts/HKGrotesk-SemiBold.otf"),
    REGULAR("fonts/HKGrotesk-Regular.otf");

    private final String path;

    FontWeight(String path) {
        this.path = path;
    }

    static FontWeight fromStyle(int style) {
        switch (style) {
            case 1:
                return MEDIUM;
            case 2:
                return BOLD;
        }
        return REGULAR;
    }

    String getPath() {
        return path;
    }
}
