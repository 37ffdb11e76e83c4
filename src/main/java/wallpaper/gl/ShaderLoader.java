/*
 * Compiles vertex and fragment GLSL text into shader objects and links them into a program,
 * checking the GL status after each step. A failed object is deleted before the method throws with
 * GL's info log. All calls must run on a thread with a current GL context.
 */
package wallpaper.gl;

import android.content.res.Resources;
import android.opengl.GLES20;

/** Builds a GL program from two string resources that hold GLSL source. */
public class ShaderLoader {

    /**
     * Compiles both shaders, links them and returns the program id.
     *
     * @throws RuntimeException when a shader does not compile or the program does not link
     */
    public static int loadProgram(Resources res, int vertexRes, int fragmentRes) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, res.getString(vertexRes));
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, res.getString(fragmentRes));
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // GL reports the status through a one-element array at offset 0.
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            // The log is read before deletion because deleting the program discards it.
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Could not link program: " + log);
        }
        return program;
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            // type is the GL enum value, such as GL_VERTEX_SHADER, and it is printed as its
            // number.
            throw new RuntimeException("Could not compile shader " + type + ": " + log);
        }
        return shader;
    }
}
