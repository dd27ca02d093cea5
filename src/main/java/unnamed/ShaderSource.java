/*
 * Builds text line by line. appendLine adds the line and a newline only while enabled is true, and
 * returns this so calls can be chained.
 */
package unnamed;

final class ShaderSource {
  public String text;
  public boolean enabled;

  ShaderSource() {
    enabled = true;
    text = "";
  }

  final ShaderSource appendLine(String line) {
    if (enabled) {
      StringBuilder sb = new StringBuilder(
          1 + String.valueOf(text).length() + String.valueOf(line).length());
      sb.append(text).append(line).append("\n");
      text = sb.toString();
    }

    return this;
  }
}
