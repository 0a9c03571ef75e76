// Stand-in for the host's vertex buffer: it keeps each vertex so a run can read what a frame drew.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class RecordingVertexConsumer implements class_4588 {
    // Each vertex is x, y, z after the matrix, then red, green, blue, alpha.
    public final List<float[]> vertices = new ArrayList<>();

    @Override
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f position = matrix.transformPosition(x, y, z, new Vector3f());
        vertices.add(new float[] {position.x, position.y, position.z, 0, 0, 0, 0});
        return this;
    }

    @Override
    public class_4588 method_22915(float red, float green, float blue, float alpha) {
        System.arraycopy(new float[] {red, green, blue, alpha}, 0, vertices.get(vertices.size() - 1), 3, 4);
        return this;
    }

    public int quads() {
        return vertices.size() / 4;
    }
}
