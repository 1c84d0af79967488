package squire.chambers.tasks;

import net.runelite.api.Animation;
import net.runelite.api.DynamicObject;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;

public class AnimationIdResolver
{
    private static int[] fallbackIdHolder;
    
    private static void initConstants() {
    AnimationIdResolver.fallbackIdHolder = new int[1];
    AnimationIdResolver.fallbackIdHolder[0] = -" ".length();
    }
    
    static {
        initConstants();
    }
    
    /**
     * Returns -1 when the object is null, when its renderable is not a DynamicObject, or when it
     * has no current animation.
     */
    public static int getAnimationId(final TileObject tileObject) {
        // A TileObject that is not a GameObject makes this cast throw ClassCastException. A null
        // passes the cast and is handled below.
        final GameObject gameObject = (GameObject)tileObject;
        if (isNotNull(gameObject) && gameObject.getRenderable() instanceof DynamicObject) {
            final Animation animation = ((DynamicObject)gameObject.getRenderable()).getAnimation();
            if (isNotNull(animation)) {
                return animation.getId();
            }
        }
        return AnimationIdResolver.fallbackIdHolder[0];
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }
}
