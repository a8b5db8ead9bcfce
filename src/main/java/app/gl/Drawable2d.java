/*
 * Describes a textured quad as position and texture-coordinate float buffers for a drawer that
 * reads its buffers, vertex count, coordinates per vertex and stride. The sized constructor builds
 * a quad centered on the origin, and adjust can rebuild it later from percentage positions and a
 * viewport size. A drawer reads the buffers, counts and stride directly from the public fields, so
 * every rebuild must keep those fields consistent with each other. The state field gates adjust
 * and, through TextureDrawer.getAlpha, whether alpha applies.
 */
package app.gl;

import java.nio.FloatBuffer;

public final class Drawable2d {
    public int coordsPerVertex;
    public int lastViewportHeight;
    public int lastViewportWidth;
    public int state;
    public FloatBuffer texCoordBuffer;
    public FloatBuffer vertexBuffer;
    public int vertexCount;
    public int vertexStride;

    /**
     * Builds a width by height quad centered on the origin, with vertices ordered bottom-left,
     * bottom-right, top-left, top-right; width 2 and height 1 give x from -1 to 1 and y from -0.5
     * to 0.5.
     */
    public Drawable2d(float width, float height) {
        // -15 marks the last viewport size as not yet recorded.
        this.lastViewportWidth = -15;
        this.lastViewportHeight = -15;
        this.state = 1;
        float left = (-width) / 2.0f;
        float bottom = (-height) / 2.0f;
        float right = width / 2.0f;
        float top = height / 2.0f;
        this.vertexBuffer = GlUtil.createFloatBuffer(new float[]{left, bottom, right, bottom, left, top, right, top});
        this.texCoordBuffer = GlUtil.createFloatBuffer(new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});
        this.coordsPerVertex = 2;
        // Stride is in bytes: two floats of four bytes each per vertex.
        this.vertexStride = 8;
        this.vertexCount = 4;
    }

    public Drawable2d() {
    }

    // Repositions the quad from x/y percentages (0..100, 50 = centered) of the app area.
    public final void adjust(float appWidth, float appHeight, float xPerc, float yPerc, int viewportWidth, int viewportHeight) {
        // Only a drawable in state 2 is repositioned; state 1, set by the sized constructor,
        // leaves the quad untouched.
        if (this.state == 2) {
            // The rebuild is skipped only when all four float arguments equal -15 and the viewport
            // size matches the stored one.
            if (appWidth != -15.0f || appHeight != -15.0f || xPerc != -15.0f || yPerc != -15.0f || viewportWidth != this.lastViewportWidth || viewportHeight != this.lastViewportHeight) {
                float appHalfWidth = appWidth / 2.0f;
                float appHalfHeight = (appHeight / 2.0f) * -1.0f;
                // The ratios give the viewport's share of the app area, doubled to span the -1..1
                // range used for the percentages.
                float xRatio = (viewportWidth / appWidth) * 2.0f;
                float yRatio = (viewportHeight / appHeight) * 2.0f;
                if (xPerc > 100.0f) {
                    xPerc = 100.0f;
                } else if (xPerc < 0.0f) {
                    xPerc = 0.0f;
                }
                if (yPerc > 100.0f) {
                    yPerc = 100.0f;
                } else if (yPerc < 0.0f) {
                    yPerc = 0.0f;
                }
                // Clamped percentages map linearly onto -1..1, so 25 gives -0.5, 50 gives 0 and 75
                // gives 0.5.
                float xNormalizedPerc = xPerc == 50.0f ? 0.0f : xPerc > 50.0f ? (xPerc - 50.0f) / 50.0f : (xPerc / 50.0f) - 1.0f;
                float yNormalizedPerc = yPerc == 50.0f ? 0.0f : yPerc > 50.0f ? (yPerc - 50.0f) / 50.0f : (yPerc / 50.0f) - 1.0f;
                // appHalfHeight is negative, so with app 1000x500, viewport 250x125 and both
                // percentages 50, the quad runs x 0..250 and y from -125 (top) to 0 (bottom).
                float top = (yNormalizedPerc + yRatio) * appHalfHeight;
                float bottom = yNormalizedPerc * appHalfHeight;
                this.vertexBuffer = GlUtil.createFloatBuffer(new float[]{xNormalizedPerc * appHalfWidth, top, (xRatio + xNormalizedPerc) * appHalfWidth, top, xNormalizedPerc * appHalfWidth, bottom, (xRatio + xNormalizedPerc) * appHalfWidth, bottom});
                this.texCoordBuffer = GlUtil.createFloatBuffer(new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});
                this.coordsPerVertex = 2;
                this.vertexStride = 8;
                this.vertexCount = 4;
            }
        }
    }

    @Override
    public final String toString() {
        return "[Drawable2d: ...]";
    }

    static {
        float[] fArr = new float[6];
        fArr[1] = 0.57735026f;
        fArr[2] = -0.5f;
        fArr[3] = -0.28867513f;
        fArr[4] = 0.5f;
        fArr[5] = -0.28867513f;
        GlUtil.createFloatBuffer(fArr);
        GlUtil.createFloatBuffer(new float[]{0.5f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});
        GlUtil.createFloatBuffer(new float[]{-0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f});
        float[] fArr2 = new float[8];
        fArr2[0] = 0.0f;
        fArr2[1] = 1.0f;
        fArr2[2] = 1.0f;
        fArr2[3] = 1.0f;
        fArr2[4] = 0.0f;
        fArr2[5] = 0.0f;
        fArr2[6] = 1.0f;
        GlUtil.createFloatBuffer(fArr2);
        GlUtil.createFloatBuffer(new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f});
        float[] fArr3 = new float[8];
        fArr3[0] = 0.0f;
        fArr3[1] = 0.0f;
        fArr3[2] = 1.0f;
        fArr3[4] = 0.0f;
        fArr3[5] = 1.0f;
        fArr3[6] = 1.0f;
        fArr3[7] = 1.0f;
        GlUtil.createFloatBuffer(fArr3);
    }
}
