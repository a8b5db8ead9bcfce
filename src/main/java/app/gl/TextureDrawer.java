/*
 * Draws a Drawable2d with an ExternalTexture program. draw multiplies the caller's MVP matrix by
 * an identity model-view matrix, binds program and texture, loads uniforms and vertex attributes,
 * draws, then unbinds everything. Alpha comes from setAlpha but is forced to 1 while the drawable
 * is in state 1, and only 2D-target programs receive it. A GL error after each major step throws
 * through GlUtil.checkGlError.
 */
package app.gl;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

public final class TextureDrawer {
    public Drawable2d drawable;
    /**
     * Only the first 16 floats receive the combined matrix.
     */
    public final float[] scratchMatrix = new float[32];
    public int textureId;
    public final float[] modelViewMatrix;
    public float alpha = 1.0f;

    public TextureDrawer(Drawable2d rectDrawable2d) {
        this.drawable = rectDrawable2d;
        this.textureId = -1;
        this.modelViewMatrix = new float[16];
        // With an identity model-view, the combined matrix equals the caller's MVP until
        // modelViewMatrix is changed.
        Matrix.setIdentityM(this.modelViewMatrix, 0);
    }

    public final void draw(ExternalTexture programTexture, float[] mvpMatrix, float[] texMatrix) {
        float[] vsAll = this.modelViewMatrix;
        float[] fsAll = this.scratchMatrix;
        // Result is mvpMatrix times modelViewMatrix, written to scratchMatrix.
        Matrix.multiplyMM(fsAll, 0, mvpMatrix, 0, vsAll, 0);
        FloatBuffer vertexBuffer = this.drawable.vertexBuffer;
        int vertexCount = this.drawable.vertexCount;
        int coordsPerVertex = this.drawable.coordsPerVertex;
        int vertexStride = this.drawable.vertexStride;
        FloatBuffer texCoordBuffer = this.drawable.texCoordBuffer;
        int textureId = this.textureId;
        float alpha = getAlpha();
        int i = programTexture.texCoordLoc;
        int positionLoc = programTexture.positionLoc;
        GlUtil.checkGlError("draw start");
        // The program must be current before the uniform calls below, since uniforms are set on
        // the current program.
        GLES20.glUseProgram(programTexture.programId);
        GlUtil.checkGlError("glUseProgram");
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(programTexture.glTarget, textureId);
        // Only 2D-target programs get the alpha uniform; other targets skip it.
        if (programTexture.target == ExternalTexture.TextureTarget.TEXTURE_2D) {
            GLES20.glUniform1f(programTexture.alphaLoc, alpha);
            GlUtil.checkGlError("glUniform1f");
        }
        GLES20.glUniformMatrix4fv(programTexture.mvpMatrixLoc, 1, false, fsAll, 0);
        GlUtil.checkGlError("glUniformMatrix4fv");
        GLES20.glUniformMatrix4fv(programTexture.texMatrixLoc, 1, false, texMatrix, 0);
        GlUtil.checkGlError("glUniformMatrix4fv");
        GLES20.glEnableVertexAttribArray(positionLoc);
        GlUtil.checkGlError("glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(programTexture.positionLoc, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
        GlUtil.checkGlError("glVertexAttribPointer");
        GLES20.glEnableVertexAttribArray(i);
        GlUtil.checkGlError("glEnableVertexAttribArray");
        // Texture coordinates use stride 0, meaning tightly packed pairs, independent of the
        // drawable's vertex stride.
        GLES20.glVertexAttribPointer(programTexture.texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GlUtil.checkGlError("glVertexAttribPointer");
        // A negative kernel location means the program has no kernel uniforms; otherwise nine
        // weights, nine offset pairs and a zero bias are loaded.
        if (programTexture.kernelLoc >= 0) {
            GLES20.glUniform1fv(programTexture.kernelLoc, 9, programTexture.kernelValues, 0);
            GLES20.glUniform2fv(programTexture.kernelOffsetLoc, 9, programTexture.kernelOffsets, 0);
            GLES20.glUniform1f(programTexture.kernelBiasLoc, 0.0f);
        }
        GLES20.glDrawArrays(5, 0, vertexCount);
        GlUtil.checkGlError("glDrawArrays");
        // Attributes, texture and program are unbound after drawing so later GL code starts from a
        // neutral state.
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(i);
        GLES20.glBindTexture(programTexture.glTarget, 0);
        GLES20.glUseProgram(0);
    }

    public final float getAlpha() {
        if (this.drawable.state == 1) {
            return 1.0f;
        }
        return this.alpha;
    }

    public final void setAlpha(float opacity) {
        // Rounds to two decimals before clamping: 0.456 becomes 0.46, 1.234 becomes 1.0 and -0.2
        // becomes 0.
        opacity = ((float) Math.round(opacity * 100.0f)) / 100.0f;
        if (opacity > 1.0f) {
            opacity = 1.0f;
        } else if (opacity < 0.0f) {
            opacity = 0.0f;
        }
        this.alpha = opacity;
    }
}
