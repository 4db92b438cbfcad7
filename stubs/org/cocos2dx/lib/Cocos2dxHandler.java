// Stand-in for the cocos2d-x engine's handler: only the dialog message that the game builds.
package org.cocos2dx.lib;

public class Cocos2dxHandler {
    public static class DialogMessage {
        /**
         * Both arguments are ignored, unlike the engine's class.
         */
        public DialogMessage(String title, String message) {
        }
    }
}
