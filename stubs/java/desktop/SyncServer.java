package desktop;

import com.fennevik.bdroid.data.EnumType;
import com.fennevik.bdroid.data.Recherche;
import com.fennevik.bdroid.data.RechercheImage;
import com.fennevik.bdroid.data.Reponse;
import com.fennevik.bdroid.data.ReponseImage;
import com.fennevik.bdroid.data.Requete;
import com.fennevik.bdroid.data.RequeteImage;
import com.fennevik.bdroid.data.Status;
import com.fennevik.bdroid.filter.ImageFileFilter;
import com.fennevik.bdroid.net.EnumImageDirectory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the desktop program that the app synchronises with, which can't be had here. It
 * serves a folder on a port of this machine, answering the app's YAML requests as the app expects:
 * the folder's .db files are the bases, its param.props the custom fields, and its sub-folders named
 * like the image directories (Couvertures, Photos, ...) the images.
 *
 * Start: java desktop.SyncServer FOLDER [PORT]; the port defaults to 10666, the app's default.
 */
public class SyncServer {
	private final File folder;
	private final int version;
	private final HttpServer server;

	/**
	 * @param version the version of the desktop program that the server reports
	 */
	public SyncServer(File folder, int port, int version) throws IOException {
		this.folder = folder;
		this.version = version;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
	}

	public static void main(String[] args) throws IOException {
		SyncServer server = new SyncServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 10666, 1);
		server.start();
		System.out.println("Serving " + server.folder.getAbsolutePath() + " on 127.0.0.1:" + server.getPort());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void answer(HttpExchange exchange) throws IOException {
		Object request = new Yaml().load(exchange.getRequestBody());
		Object reply;
		try {
			reply = reply(request);
		} catch (RuntimeException e) {
			reply = status(false, e.getMessage());
		}
		byte[] body;
		if (reply instanceof File) {
			body = Files.readAllBytes(((File) reply).toPath());
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		} else {
			body = new Yaml(new DumperOptions()).dump(reply).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/x-yaml");
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A bean to send back as YAML, or a file to send as it is. */
	private Object reply(Object request) {
		if (request instanceof RechercheImage) {
			RechercheImage search = (RechercheImage) request;
			List<String> missing = new ArrayList<>(Arrays.asList(images(search.getImageDirectory())));
			if (search.getImages() != null) {
				missing.removeAll(Arrays.asList(search.getImages()));
			}
			ReponseImage reply = new ReponseImage();
			reply.setImageDirectory(search.getImageDirectory());
			reply.setImages(missing.toArray(new String[0]));
			return reply;
		}
		if (request instanceof RequeteImage) {
			RequeteImage wanted = (RequeteImage) request;
			return existing(new File(new File(folder, wanted.getImageDirectory().directory), wanted.getNom()));
		}
		if (request instanceof Requete) {
			Requete wanted = (Requete) request;
			if (EnumType.BASE.equals(wanted.getType())) {
				String name = wanted.getNom() == null ? "base.db" : wanted.getNom();
				return existing(new File(folder, name.endsWith(".db") ? name : name + ".db"));
			}
			if (EnumType.CHAMPS_PERSO.equals(wanted.getType())) {
				return existing(new File(folder, "param.props"));
			}
		} else if (request instanceof Recherche) {
			EnumType type = ((Recherche) request).getType();
			if (EnumType.HOST.equals(type)) {
				return status(true, null);
			}
			if (EnumType.VERSION.equals(type)) {
				return reponse(type, version);
			}
			if (EnumType.BASE.equals(type)) {
				return reponse(type, new ArrayList<>(Arrays.asList(folder.list((dir, name) -> name.endsWith(".db")))));
			}
			if (EnumType.IMAGE.equals(type)) {
				ArrayList<EnumImageDirectory> directories = new ArrayList<>();
				for (EnumImageDirectory directory : EnumImageDirectory.values()) {
					if (new File(folder, directory.directory).isDirectory()) {
						directories.add(directory);
					}
				}
				return reponse(type, directories);
			}
		}
		return status(false, "Requête inconnue : " + request);
	}

	private String[] images(EnumImageDirectory directory) {
		String[] names = new File(folder, directory.directory).list(new ImageFileFilter());
		return names == null ? new String[0] : names;
	}

	private static File existing(File file) {
		if (!file.isFile()) {
			throw new IllegalArgumentException("Fichier introuvable : " + file.getName());
		}
		return file;
	}

	private static Reponse reponse(EnumType type, Object objet) {
		Reponse reply = new Reponse();
		reply.setType(type);
		reply.setObjet(objet);
		return reply;
	}

	private static Status status(boolean ok, String message) {
		Status status = new Status();
		status.setStatus(ok);
		status.setMessage(message);
		return status;
	}
}
