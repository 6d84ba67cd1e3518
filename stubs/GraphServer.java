/*
 * Stand-in for the graph server, which this project cannot have. It serves the vertices and edges
 * of a data file (stubs/graph.txt) over the TBNET framing that pelneza.GraphPacket and
 * pelneza.Connector use, as ../shared/graph-server.md describes: one request and one reply per
 * connection, each connection on its own thread.
 *
 * Start: java stubs/GraphServer.java PORT DATAFILE   (PORT 0 takes a free port; the start line
 * names the port it listens on)
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphServer {

	private static final int TBNET_PACKET_FLAG = 0x416E4574;

	private static final int SIMPLE_QUERY = 1;

	// The columns of a user line after its uuid, in the data file's order.
	private static final List<String> USER_COLUMNS = Arrays.asList("province", "city", "fav", "fan",
			"weibo", "gender", "vtype", "vinfo", "influency", "rubishy", "activity", "influencyin1");

	private static final List<String> STRING_KEYS = Arrays.asList("province", "city", "vinfo");

	// The uint32 slots 3 to 7 of a user record, and its first four decimal texts.
	private static final List<String> INT_SLOTS = Arrays.asList("fav", "fan", "weibo", "gender", "vtype");

	private static final List<String> DOUBLE_SLOTS = Arrays.asList("influency", "rubishy", "activity", "influencyin1");

	/**
	 * A vertex of the data file: users (nnid 0) keep their columns by name, others their data text.
	 */
	static class Vertex {
		int nnid;
		String uuid;
		Map<String, String> fields = new HashMap<String, String>();
	}

	// uuid -> vertex; a uuid names one vertex of one type.
	private static final Map<String, Vertex> vertices = new HashMap<String, Vertex>();

	// relation id, source uuid, far-end uuid, in the data file's order.
	private static final List<String[]> edges = new ArrayList<String[]>();

	/**
	 * Little-endian writer for the reply body.
	 */
	static class Out extends ByteArrayOutputStream {
		void Uint32(long n) {
			for (int i = 0; i < 4; i++) {
				write((int) (n >> (8 * i)));
			}
		}

		void Uint16(int n) {
			write(n);
			write(n >> 8);
		}

		void Text16(String s) {
			byte[] b = s.getBytes(StandardCharsets.UTF_8);
			Uint16(b.length);
			write(b, 0, b.length);
		}

		void Text8(String s) {
			byte[] b = s.getBytes(StandardCharsets.UTF_8);
			write(b.length);
			write(b, 0, b.length);
		}
	}

	private static void Load(String path) throws IOException {
		for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] col = line.split("\t");
			Vertex v = new Vertex();
			if (col[0].equals("user")) {
				v.uuid = col[1];
				for (int i = 0; i < USER_COLUMNS.size(); i++) {
					v.fields.put(USER_COLUMNS.get(i), col[i + 2]);
				}
			} else if (col[0].equals("vertex")) {
				v.nnid = Integer.parseInt(col[1]);
				v.uuid = col[2];
				v.fields.put("data", col[3]);
			} else if (col[0].equals("edge")) {
				edges.add(new String[] {col[1], col[2], col[3]});
				continue;
			} else {
				throw new IOException("unknown line in " + path + ": " + line);
			}
			vertices.put(v.uuid, v);
		}
	}

	/**
	 * Terms joined by "&&": key=value for text fields, key=LOWER,UPPER (LOWER < x <= UPPER,
	 * "unlimited" for an open end) for numbers. Empty terms are skipped; a field the vertex lacks
	 * fails.
	 */
	private static boolean Passes(Vertex v, String filters) {
		for (String term : filters.split("&&")) {
			if (term.isEmpty()) {
				continue;
			}
			String[] kv = term.split("=", 2);
			String x = v.fields.get(kv[0]);
			if (x == null) {
				return false;
			}
			if (STRING_KEYS.contains(kv[0])) {
				if (!x.equals(kv[1])) {
					return false;
				}
				continue;
			}
			String[] bound = kv[1].split(",");
			double d = Double.parseDouble(x);
			if (!bound[0].equals("unlimited") && !(Double.parseDouble(bound[0]) < d)) {
				return false;
			}
			if (!bound[1].equals("unlimited") && !(d <= Double.parseDouble(bound[1]))) {
				return false;
			}
		}
		return true;
	}

	private static byte[] Record(Vertex v) {
		Out rec = new Out();
		if (v.nnid != 0) {
			rec.Text16(v.uuid);
			rec.Text16(v.fields.get("data"));
			return rec.toByteArray();
		}
		rec.Uint32(Long.parseLong(v.uuid));
		rec.Text16(v.fields.get("province"));
		rec.Text16(v.fields.get("city"));
		for (int slot = 3; slot < 28; slot++) {
			if (slot == 8) {
				rec.Text16(v.fields.get("vinfo"));
			} else {
				rec.Uint32(slot < 8 ? Long.parseLong(v.fields.get(INT_SLOTS.get(slot - 3))) : 0);
			}
		}
		for (int i = 0; i < 6; i++) {
			rec.Text8(i < DOUBLE_SLOTS.size() ? v.fields.get(DOUBLE_SLOTS.get(i)) : "0");
		}
		return rec.toByteArray();
	}

	/**
	 * vertex_results: nnid, total, and unless list is null a record count and the records.
	 */
	private static byte[] Reply(int nnid, int total, List<Vertex> list) {
		Out out = new Out();
		out.Uint32(nnid);
		out.Uint32(total);
		if (list != null) {
			out.Uint32(list.size());
			for (Vertex v : list) {
				byte[] rec = Record(v);
				out.Uint16(rec.length);
				out.write(rec, 0, rec.length);
			}
		}
		return out.toByteArray();
	}

	/**
	 * Answers v:NNID:UUID[:FILTERS], e:RPID:UUID:OFFSET:COUNT[:FILTERS] and
	 * e:RPID:UUID:count:0[:FILTERS]; anything else gets nnid 0, total 0.
	 */
	private static byte[] Answer(byte[] body) {
		try {
			int type = ByteBuffer.wrap(body, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			String[] f = new String(body, 4, body.length - 4, StandardCharsets.UTF_8).split(":", 6);
			if (type == SIMPLE_QUERY && f[0].equals("v") && (f.length == 3 || f.length == 4)) {
				int nnid = Integer.parseInt(f[1]);
				Vertex v = vertices.get(f[2]);
				List<Vertex> found = new ArrayList<Vertex>();
				if (v != null && v.nnid == nnid && Passes(v, f.length == 4 ? f[3] : "")) {
					found.add(v);
				}
				return Reply(nnid, found.size(), found);
			}
			if (type == SIMPLE_QUERY && f[0].equals("e") && f.length >= 5) {
				int nnid = 0;
				List<Vertex> found = new ArrayList<Vertex>();
				for (String[] e : edges) {
					Vertex v = vertices.get(e[2]);
					if (e[0].equals(f[1]) && e[1].equals(f[2]) && v != null) {
						nnid = v.nnid;
						if (Passes(v, f.length == 6 ? f[5] : "")) {
							found.add(v);
						}
					}
				}
				if (f[3].equals("count")) {
					return Reply(nnid, found.size(), null);
				}
				int from = Math.min(Integer.parseInt(f[3]), found.size());
				int to = Math.min(from + Integer.parseInt(f[4]), found.size());
				return Reply(nnid, found.size(), found.subList(from, to));
			}
		} catch (RuntimeException e) {
			System.err.println("unreadable query: " + e);
		}
		return Reply(0, 0, null);
	}

	private static void Serve(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			if (in.readInt() != TBNET_PACKET_FLAG) {
				return;
			}
			int channel = in.readInt();
			in.readInt(); // pcode
			byte[] body = new byte[in.readInt()];
			in.readFully(body);
			in.readFully(new byte[4]); // the zero bytes that Encode adds past the body length
			byte[] reply = Answer(body);
			ByteBuffer out = ByteBuffer.allocate(16 + reply.length);
			out.putInt(TBNET_PACKET_FLAG).putInt(channel).putInt(0).putInt(reply.length).put(reply);
			s.getOutputStream().write(out.array());
		} catch (IOException | RuntimeException e) {
			System.err.println("connection error: " + e);
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.out.println("Usage: java stubs/GraphServer.java PORT DATAFILE");
			System.exit(-1);
		}
		Load(args[1]);
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 128);
		System.out.println("graph server listening on port " + server.getLocalPort());
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> Serve(socket)).start();
		}
	}
}
