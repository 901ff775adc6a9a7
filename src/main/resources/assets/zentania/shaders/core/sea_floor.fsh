#version 150
// Darkens the wet channel bed and tints the returning flood.
uniform sampler2D Sampler0, Sampler1;
uniform mat4 InvProj, InvView;
uniform vec3 Centre, CamPos;
uniform vec2 Axis;
uniform float Age, Shade, Flood, FloodReach;
in vec2 texCoord;
out vec4 fragColor;
void main() {
  vec3 col = texture(Sampler0, texCoord).rgb;
  float z = texture(Sampler1, texCoord).r;
  if (z >= 1.0) { fragColor = vec4(col, 1.0); return; }
  vec4 v = InvProj * vec4(texCoord * 2.0 - 1.0, z * 2.0 - 1.0, 1.0);
  v /= v.w;
  vec3 w = (InvView * v).xyz, q = w - Centre;
  float s = abs(dot(q.xz, Axis)), d = abs(dot(q.xz, vec2(-Axis.y, Axis.x)));
  if (s <= 36.0 && d <= 8.0 && abs(q.y) <= 2.0) {
    float e = clamp((36.0 - s) / 4.0, 0.0, 1.0) * clamp((8.0 - d) / 2.0, 0.0, 1.0) * clamp(2.0 - abs(q.y), 0.0, 1.0);
    col = mix(col, col * vec3(0.55, 0.65, 0.7), Shade * e);
  }
  if (Flood > 0.0 && d <= FloodReach && s <= 40.0 && q.y < 3.0) {
    vec2 n = w.xz + CamPos.xz;
    float r = 0.5 + 0.25 * sin(n.x * 0.9 + Age * 0.2) * sin(n.y * 0.7 - Age * 0.17) + 0.25 * sin((n.x + n.y) * 0.4 + Age * 0.1);
    float e = clamp((40.0 - s) / 4.0, 0.0, 1.0) * clamp((FloodReach - d) / 2.0, 0.0, 1.0);
    col = mix(col, vec3(0.08, 0.3, 0.4) * (0.8 + 0.4 * r), Flood * 0.6 * e);
  }
  fragColor = vec4(col, 1.0);
}
