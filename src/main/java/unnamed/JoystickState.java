/*
 * Turns pointer positions into joystick axis values in -127..127. The three-argument constructor
 * fixes the pixel radius and origin and marks the state active. update then scales each offset
 * from the origin by maxRatio / radius and clamps it. The no-argument constructor leaves the state
 * inactive, so update returns false.
 */
package unnamed;

public class JoystickState {
    public final double maxRatio = 1.1;
    public double radius = 0;
    public double originX = 0;
    public double originY = 0;
    public int offsetX;
    public int offsetY;
    public boolean active = false;

    // Values inside the dead zone count as zero
    public static int[] toClampedPair(double x, double y, double threshold) {
        double clampedX = Math.abs(x) < Math.abs(threshold) ? 0.0 : x;
        double clampedY = Math.abs(y) < Math.abs(threshold) ? 0.0 : y;
        // Scaling truncates toward zero, so x = 0.5 gives 63 and x = -1.0 gives -127.
        return new int[]{
                clamp((int) (clampedX * 127.0)),
                clamp((int) (clampedY * 127.0))
        };
    }

    public static int clamp(int value) {
        if (value > 127)
            return 127;
        else if (value < -127)
            return -127;
        return value;
    }

    public JoystickState() {
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public boolean update(double currentX, double currentY) {
        if (!active) return false;
        double offX = (currentX - originX);
        // Both axes end up as offset / radius * 1.1 * 127: with radius 100, an offset of 50 gives
        // 69, and an offset of 91 or more saturates at 127.
        double offY = (currentY - originY) / radius * maxRatio;
        offsetX = clamp((int) (offX / radius * maxRatio * 127));
        offsetY = clamp((int) (offY * 127));
        return true;
    }

    public void reset() {
        offsetX = offsetY = 0;
    }

    public JoystickState(double pixelRadius, double originX, double originY) {
        this.radius = pixelRadius;
        this.originX = originX;
        this.originY = originY;
        this.active = true;
    }
}
