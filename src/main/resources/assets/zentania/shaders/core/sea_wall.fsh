#version 150
// Ray-marches the two walls of the parting (a port of PartingShape).
uniform sampler2D Sampler0;
uniform vec3 Centre, BoxLo, BoxHi, SunDir;
uniform vec2 Axis, ScreenSize;
uniform float Age, Fall;
in vec3 worldPos;
out vec4 fragColor;
float sm(float u) { u = clamp(u, 0.0, 1.0); return u * u * (3.0 - 2.0 * u); }
float height(float s, float t) {
  float u = clamp((t - (s + 36.0) / 72.0 * 18.0) / 22.0, 0.0, 1.0);
  float r = (1.0 - pow(1.0 - u, 3.0)) * (1.0 + 0.08 * sin(u * 3.14159265));
  float c = t < 130.0 ? 1.0 : 1.0 - sm((t - 144.3) / 15.6);
  return 64.0 * r * sm((36.0 - abs(s)) / 16.0) * c;
}
float spread(float t) { return t < 130.0 ? 1.0 : 1.0 + 1.6 * sm((t - 143.0) / 18.2); }
float gap(float t) { float c = t < 130.0 ? 0.0 : clamp((t - 130.0) / 14.3, 0.0, 1.0); return 8.0 * (1.0 - c * c); }
bool water(vec3 p, out float y, out float h) {
  vec3 q = p - Centre;
  float s = dot(q.xz, Axis);
  y = 0.0; h = 0.0;
  if (abs(s) > 36.0) return false;
  h = height(s, Age);
  if (h <= 0.5) return false;
  vec2 a = vec2(abs(dot(q.xz, vec2(-Axis.y, Axis.x))) - gap(Age), q.y);
  float ph = Fall * 0.5 * clamp(length(a) / max(h, 1.0), 0.0, 1.0);
  float c = cos(ph), n = sin(ph);
  float x = a.x * c + a.y * n;
  y = a.y * c - a.x * n;
  float reach = (14.0 * (0.35 + 0.65 * sm((36.0 - abs(s)) / 16.0)) + max(0.0, h - y)) * spread(Age);
  return x >= 0.0 && x <= reach && y >= 0.0 && y <= h;
}
void main() {
  vec3 dir = normalize(worldPos);
  vec3 iv = 1.0 / (dir + 1e-6 * vec3(equal(dir, vec3(0.0))));
  vec3 t0 = BoxLo * iv, t1 = BoxHi * iv, lo = min(t0, t1), hi = max(t0, t1);
  float tn = max(max(max(lo.x, lo.y), lo.z), 0.0), tf = min(min(hi.x, hi.y), hi.z);
  if (tf <= tn) discard;
  float st = (tf - tn) / 96.0, t = tn + st * 0.5, y, h;
  bool hit = false;
  for (int i = 0; i < 96; i++) {
    if (water(dir * t, y, h)) { hit = true; break; }
    t += st;
  }
  if (!hit) discard;
  float f = clamp(y / h, 0.0, 1.0);
  vec3 w = mix(vec3(0.02, 0.14, 0.2), vec3(0.07, 0.4, 0.45), f) * (0.5 + 0.5 * max(SunDir.y, 0.0));
  vec3 p = dir * t + vec3(Age * 0.1);
  vec2 uv = gl_FragCoord.xy / ScreenSize + 0.012 * vec2(sin(p.y * 0.6 + p.x * 0.3), cos(p.y * 0.5 + p.z * 0.3));
  vec3 sc = texture(Sampler0, clamp(uv, 0.001, 0.999)).rgb * vec3(0.5, 0.8, 0.85);
  vec3 col = mix(sc, w, 0.55 + 0.25 * (1.0 - f));
  float foam = sm((y - h + 3.0) / 3.0) * (0.75 + 0.25 * sin(p.x * 1.7 + p.z * 1.3 + Age * 0.4));
  fragColor = vec4(mix(col, vec3(0.9, 0.96, 1.0), foam), 1.0);
}
