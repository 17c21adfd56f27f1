/*
 * Mutable pair of int width and height held in public fields.
 */
package SolbeMex.Model;

/**
 * 宽高表示类
 */
public class Size {
	/**
	 * 宽
	 */
	public int Width;
	/**
	 * 高
	 */
	public int Height;

	public Size() {
	}

	public Size(int Width, int Height) {
		this.Width = Width;
		this.Height = Height;
	}
}
