package app.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * A GL program that draws one texture: the camera's external texture, or a 2D texture (a
 * sprite's bitmap) with an alpha. TextureDrawer reads its locations when it draws.
 */
public final class ExternalTexture {
    public enum TextureTarget {
        TEXTURE_2D,
        TEXTURE_EXT
    }

    public static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = uMVPMatrix * aPosition;\n"
                    + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";

    public static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "uniform float uAlpha;\n"
                    + "void main() {\n"
                    + "    vec4 color = texture2D(sTexture, vTextureCoord);\n"
                    + "    gl_FragColor = vec4(color.rgb, color.a * uAlpha);\n"
                    + "}\n";

    public static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    public final TextureTarget target;
    /** GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES. */
    public final int glTarget;
    /** The linked program; -1 once deleted. */
    public int programId;
    public final int positionLoc;
    public final int texCoordLoc;
    public final int mvpMatrixLoc;
    public final int texMatrixLoc;
    /** -1 for programs without an alpha. */
    public final int alphaLoc;
    /** These programs use no convolution kernel, so the kernel locations stay -1. */
    public final int kernelLoc = -1;
    public final int kernelOffsetLoc = -1;
    public final int kernelBiasLoc = -1;
    public final float[] kernelValues = new float[9];
    public final float[] kernelOffsets = new float[18];

    public ExternalTexture(TextureTarget target) {
        this.target = target;
        if (target == TextureTarget.TEXTURE_2D) {
            glTarget = GLES20.GL_TEXTURE_2D;
            programId = createProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D);
        } else {
            glTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
            programId = createProgram(VERTEX_SHADER, FRAGMENT_SHADER_EXT);
        }
        positionLoc = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        mvpMatrixLoc = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
        texMatrixLoc = GLES20.glGetUniformLocation(programId, "uTexMatrix");
        alphaLoc = target == TextureTarget.TEXTURE_2D ? GLES20.glGetUniformLocation(programId, "uAlpha") : -1;
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GlUtil.checkGlError("glCreateShader type=" + type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("could not compile shader " + type + ": " + log);
        }
        return shader;
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GlUtil.checkGlError("glCreateProgram");
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("could not link program: " + log);
        }
        return program;
    }

    /** A new texture of this program's target, with linear filtering and edges clamped. */
    public int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GlUtil.checkGlError("glGenTextures");
        int textureId = textures[0];
        GLES20.glBindTexture(glTarget, textureId);
        GLES20.glTexParameterf(glTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(glTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(glTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(glTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GlUtil.checkGlError("glTexParameter");
        return textureId;
    }
}
