package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's memory: accounts, sessions, meetings and what the calls stored, first
 * filled from seed.json. Handlers change it under its own lock; tests read the fields.
 */
public class State {

	public static class Account {
		public String nubeNumber, mobile, nickname, imei, headUrl = "", appType = "mobile";
		public String useStartTime = "", useEndTime = "", deviceType = "";
		/** MD5 hex (lower case) of the password; seed.json holds the plain one. */
		public String password;
		public int serviceType = 1;
		public boolean active = true;
		public List<String> contacts = new ArrayList<>();
	}

	public static class Meeting {
		public int meetingId, meetingType;
		public String app = "", topic = "", creator, meetingPwd = "", beginDateTime = "", effectiveHour = "";
		public long createTime;
		/** 1 going on, 2 reserved and not started, 3 ended. */
		public int status;
		public List<String> invited = new ArrayList<>(), invitedPhones = new ArrayList<>();
		/** The contact each invited account left through EditMeeting. */
		public Map<String, String> userContacts = new HashMap<>();
	}

	public static class Play {
		public int opt;
		public String src;
	}

	public static class Release {
		public String version, installer = "", installerCode = "", descriptions = "", file = "";
		public int compatible;
		public long interval;
	}

	/**
	 * A user of the app's REST API (AppApi). Its meeting account is the Account whose nubeNumber is
	 * videoAccount; videoPwd is that account's password in plain text, as the login answer hands it out.
	 */
	public static class User {
		public int id, role = 1, sex;
		public String phone, name = "", logo = "", entpriseId = "", videoAccount, videoPwd;
		/** MD5 hex (lower case) of the password; seed.json holds the plain one. */
		public String password;
		/** The token of its last login; null when logged out. */
		public String token;
	}

	public List<Account> accounts = new ArrayList<>();
	public List<User> users = new ArrayList<>();
	/** The app's clinic list, trainings (each with its status and url) and past cases per user id, as AppApi serves them. */
	public List<JsonObject> clinics = new ArrayList<>(), trainings = new ArrayList<>();
	public Map<String, List<JsonObject>> cases = new HashMap<>();
	/** The exit-clinic reports (AppApi /clinic/app/exitClinic), their fields as sent. */
	public final List<Map<String, String>> clinicExits = new ArrayList<>();
	public List<Meeting> meetings = new ArrayList<>();
	public Map<String, Play> plays = new HashMap<>();
	/** Latest app release per project, latest ROM per product. */
	public Map<String, Release> apps = new HashMap<>(), roms = new HashMap<>();
	/** Advised resolution per terminal kind. */
	public Map<String, String> terminals = new HashMap<>();

	/** Session token -> account's nubeNumber. */
	public final Map<String, String> tokens = new HashMap<>();
	/** Account (mobile or nubeNumber as sent) -> the activation or reset code last sent to it. */
	public final Map<String, String> codes = new HashMap<>();
	/** Phone number -> the texts sent to it (SendSMS, codes). */
	public final Map<String, List<String>> sms = new HashMap<>();
	public final List<String> feedback = new ArrayList<>();
	public final List<String> reports = new ArrayList<>();
	/** Account (nubeNumber) -> the name it bound with its token (BindToken). */
	public final Map<String, String> bound = new HashMap<>();
	/** Head images (uploaded, and the seed's) by file name. */
	public final Map<String, byte[]> images = new HashMap<>();
	/** When this state was loaded (ms); the seed's contacts carry it as their timestamp. */
	public final long loaded = System.currentTimeMillis();
	private int nextNumber = 70000000;

	/**
	 * The seed's state; "{server}" in it stands for this server (http://address). The image files in the folder
	 * images beside the seed (the seed's logos and posters) are kept as images.
	 */
	public static State load(Path seed, String address) throws IOException {
		State s = new Gson().fromJson(Files.readString(seed, StandardCharsets.UTF_8).replace("{server}", "http://" + address),
				State.class);
		Path images = seed.resolveSibling("images");
		if (Files.isDirectory(images)) {
			try (DirectoryStream<Path> files = Files.newDirectoryStream(images)) {
				for (Path f : files) {
					s.images.put(f.getFileName().toString(), Files.readAllBytes(f));
				}
			}
		}
		for (Account a : s.accounts) {
			a.password = md5(a.password);
		}
		for (User u : s.users) {
			u.password = md5(u.password);
		}
		for (Meeting m : s.meetings) {
			m.status = m.status != 0 ? m.status : m.meetingType == 2 ? 2 : 1;
		}
		return s;
	}

	/** The account whose nubeNumber or mobile is id, or null. */
	public synchronized Account account(String id) {
		for (Account a : accounts) {
			if (id != null && (id.equals(a.nubeNumber) || id.equals(a.mobile))) {
				return a;
			}
		}
		return null;
	}

	/** The REST user with this phone number, or null. */
	public synchronized User user(String phone) {
		for (User u : users) {
			if (phone != null && phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	/** The REST user whose meeting account this is, or null. */
	public synchronized User owner(Account a) {
		for (User u : users) {
			if (a.nubeNumber.equals(u.videoAccount)) {
				return u;
			}
		}
		return null;
	}

	/** The account holding a session token, or null. */
	public synchronized Account session(String token) {
		return token == null ? null : account(tokens.get(token));
	}

	public synchronized Meeting meeting(int id) {
		for (Meeting m : meetings) {
			if (m.meetingId == id) {
				return m;
			}
		}
		return null;
	}

	/** A number no account or meeting uses yet. */
	public synchronized String newNumber() {
		String n;
		do {
			n = String.valueOf(nextNumber++);
		} while (account(n) != null || meeting(Integer.parseInt(n)) != null);
		return n;
	}

	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
