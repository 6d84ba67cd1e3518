package melbenor;

public abstract class VertexData{
	/**
	 * 解析返回结果的VertexData结构
	 * @param buf buffer: 整个返回结果
	 * @param offset 从offset开始
	 * @param size 该数据的大小
	 * @return true if parsing succeeded
	 */
	public abstract boolean Deserialize(byte[] buf, int offset, int size);
	/**
	 * Prints raw signed byte values without separators; off+len must stay within buf.
	 */
	protected void PrintParseError(byte[] buf, int off, int len) {
		for (int i = 0; i < len; ++i) {
			System.out.print(buf[off + i]);
		}
		System.out.println();
	}
}
