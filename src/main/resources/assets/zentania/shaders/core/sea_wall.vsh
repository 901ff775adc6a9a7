#version 150
// Passes the camera-relative position on to the ray march.
in vec3 Position;
uniform mat4 ModelViewMat;
uniform mat4 ProjMat;
out vec3 worldPos;
void main() {
  worldPos = Position;
  gl_Position = ProjMat * ModelViewMat * vec4(Position, 1.0);
}
