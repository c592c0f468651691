package standin;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in server's in-memory store: every endpoint reads and writes it, and tests read it
 * (StandInServer.store()). All access runs under the store's lock (the server holds it per request).
 */
public final class Store {

    public static final class User {
        public int id;
        public String uid = "", socialId = "", name = "", busName = "", tagline = "", from = "", dob = "", gender = "";
        public String contact = "", about = "", interests = "", email = "", website = "", city = "", busAddress = "";
        public String busLat = "0", busLong = "0", profilePic = "", coverPic = "", password = "", osId = "", countryCode = "";
        public int business, verified, notfOnOff = 1, likesOnOff = 1, followingOnOff = 1, followersOnOff = 1;
        public int contactOnOff = 1, profileOnOff = 1, bdayOnOff = 1;
        public boolean deactivated;
        public String session = "";
        public double lat, lon;
        public boolean located;
        public final Set<Integer> blocked = new LinkedHashSet<>();
        public final Set<Integer> muted = new LinkedHashSet<>();
        public final List<String[]> contacts = new ArrayList<>();
        public final List<String[]> reports = new ArrayList<>();
        public int contactSyncCounter;
    }

    public static final class Follow {
        public int id, from, to;
    }

    public static final class Post {
        public int id, userId, imageOrVideo, height, width, business, metaImageFlag;
        public String urlId, content = "", time, tags = "", uniqueTags = "", videoPath, videoFileId, preference = "";
        public String metaLink = "", metaTitle = "", metaDesc = "", metaImageUrl = "";
        public double lat, lon;
        public boolean edited, deleted;
        public long views, shares;
        public final List<String> images = new ArrayList<>();
        public final Map<Integer, Integer> likes = new LinkedHashMap<>(); // user id -> like id
        public final Set<Integer> favs = new LinkedHashSet<>();
        public final Set<Integer> reach = new LinkedHashSet<>();
        public final List<String[]> reports = new ArrayList<>();
    }

    public static final class Comment {
        public int id, postId, userId;
        public String text = "", time, tags = "";
        public boolean edited, hidden;
    }

    public static final class Deal {
        public int sno, ownerId, status = 1, showContact = 1, callButton = 1, category;
        public String urlId, title = "", desc = "", imagePath = "", couponCode = "", tags = "", website = "", contact = "";
        public String terms = "", storeLocation = "", actionLabel = "Buy", startDate, endDate, createdDate;
        public double actualPrice, dealPrice, lat, lon;
        public long callCount, shareCount, reach;
    }

    public static final class DealOrder {
        public int sno, dealId, buyerId, claimStatus;
        public String orderId, buyTime, claimTime = "";
        public double price;
    }

    public static final class Event {
        public int sno, ownerId, status = 1, freeOrPaid, maxTickets = 10, showContact = 1, callButton = 1, partnered;
        public String urlId, title = "", desc = "", imagePath = "", website = "", contact = "", location = "", extraInfo = "";
        public String terms = "", tags = "", showTime = "", ticketTitle = "", actionLabel = "Book", impNotes = "";
        public String startDate, endDate, createdDate;
        public double ticketPrice, lat, lon;
        public long callCount, shareCount, reach;
    }

    public static final class Ticket {
        public int sno, eventId, buyerId, count, claimStatus;
        public String orderId, boughtOn, name = "", email = "", contact = "";
        public double cost;
    }

    public static final class Help {
        public int id, userId, status = 1, showContact;
        public String urlId, content = "", contact = "", createdOn;
        public double lat, lon, markedLat, markedLon;
        public final Set<Integer> reach = new LinkedHashSet<>();
    }

    public static final class Notification {
        public int id, toUserId, fromUserId, postId, source;
        public String text = "", time;
        public boolean seen;
    }

    public static final class Upload {
        public String id, name, address, completedAt = "";
        public long size, pointer;
        public File file;
    }

    public static final class Place {
        public String name, locality, district, state, country, postalCode;
        public double lat, lng;
    }

    /** A web page at a path (link previews read its title, description and image). */
    public static final class Page {
        public String title = "", description = "", image = "";
    }

    /** One category of topics: its tags feed FetchTags, getCategories and GetAllTrending. */
    public static final class Topic {
        public int id;
        public String name, screen;
        public final List<String> tags = new ArrayList<>();
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final List<Follow> follows = new ArrayList<>();
    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    public final Map<Integer, Deal> deals = new LinkedHashMap<>();
    public final List<DealOrder> dealOrders = new ArrayList<>();
    public final Map<Integer, Event> events = new LinkedHashMap<>();
    public final List<Ticket> tickets = new ArrayList<>();
    public final Map<Integer, Help> helps = new LinkedHashMap<>();
    public final List<Notification> notifications = new ArrayList<>();
    public final Map<String, Upload> uploads = new LinkedHashMap<>();
    public final Map<String, String> otps = new HashMap<>();
    public final Set<String> verifiedPhones = new LinkedHashSet<>();
    public final List<Topic> topics = new ArrayList<>();
    public final List<Place> places = new ArrayList<>();
    /** "from:to:word" -> translation (stubs/translations.tsv). */
    public final Map<String, String> translations = new HashMap<>();
    /** What the push SDK parts sent: "path body" per request, in order (the server's threads add while a test reads). */
    public final List<String> sdkRequests = new CopyOnWriteArrayList<>();
    public final Map<String, String> sdkPushIds = new LinkedHashMap<>();
    /** The events the SDK's reports carried (each event's JSON text), in order. */
    public final List<String> sdkEvents = new CopyOnWriteArrayList<>();
    /** The geofence hits the SDK reported (each hit's JSON body), in order. */
    public final List<String> geofenceHits = new CopyOnWriteArrayList<>();
    /** Web pages by path (a run or a test puts them); any other *.html path is not found. */
    public final Map<String, Page> pages = new HashMap<>();
    /** Geofence campaigns (JSON objects as text) that v1/geoFences hands out. */
    public final List<String> geofences = new ArrayList<>();
    public final List<String> payments = new ArrayList<>();
    /** The payment gateway's answer for BuyDeal / BuyEvent at a price: unpaid unless a test sets it. */
    public boolean paid;
    /**
     * A test's body for the next request to an endpoint (by name), answered with status 200 in place of the
     * endpoint: the replies no real endpoint here gives (messageId -2, -3, -4, an empty or garbled body).
     */
    public final Map<String, String> nextReply = new HashMap<>();
    /** What the SDK's config API answers (v2/sdk/config). */
    public final Map<String, Object> sdkConfig = new LinkedHashMap<>();
    public File dir;
    private int seq = 100;

    Store() {
        try {
            dir = Files.createTempDirectory("standin-files").toFile();
            dir.deleteOnExit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized int nextId() {
        return ++seq;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String date(long offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetDays * 86400000L));
    }

    public static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- accessors for tests and handlers

    /** Adds a signed-in user (as newUser does) and returns it; its session is user.session. */
    public synchronized User addUser(String uid, String name, int business) {
        User u = new User();
        u.id = nextId();
        u.uid = uid;
        u.name = name;
        u.busName = business == 1 ? name : "";
        u.business = business;
        u.session = token();
        users.put(u.id, u);
        return u;
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    public synchronized User userByUid(String uid) {
        for (User u : users.values()) {
            if (u.uid.equalsIgnoreCase(uid)) return u;
        }
        return null;
    }

    /** The active user who signed up with this social id, or null (and null for an empty one). */
    public synchronized User userBySocialId(String socialId) {
        for (User u : users.values()) {
            if (!socialId.isEmpty() && socialId.equals(u.socialId) && !u.deactivated) return u;
        }
        return null;
    }

    /** The last OTP the server made for this phone number, or null. */
    public synchronized String lastOtp(String phone) {
        return otps.get(phone);
    }

    public synchronized boolean follows(int from, int to) {
        for (Follow f : follows) {
            if (f.from == from && f.to == to) return true;
        }
        return false;
    }

    /** A text post by this user at lat/lon (createPost without the upload). */
    public synchronized Post addPost(int userId, String content, double lat, double lon) {
        Post p = new Post();
        p.id = nextId();
        p.urlId = "p" + p.id;
        p.userId = userId;
        p.content = content;
        p.lat = lat;
        p.lon = lon;
        p.time = now();
        posts.put(p.id, p);
        return p;
    }

    /** A web page served at this path (e.g. "/news.html") on every host. */
    public synchronized Page addPage(String path, String title, String description, String image) {
        Page p = new Page();
        p.title = title;
        p.description = description;
        p.image = image;
        pages.put(path, p);
        return p;
    }

    public synchronized Deal addDeal(int ownerId, String title, double dealPrice, double actualPrice, double lat, double lon) {
        Deal d = new Deal();
        d.sno = nextId();
        d.urlId = "d" + d.sno;
        d.ownerId = ownerId;
        d.title = title;
        d.dealPrice = dealPrice;
        d.actualPrice = actualPrice;
        d.lat = lat;
        d.lon = lon;
        d.couponCode = "LW" + d.sno;
        d.createdDate = now();
        d.startDate = date(0);
        d.endDate = date(30);
        deals.put(d.sno, d);
        return d;
    }

    public synchronized Event addEvent(int ownerId, String title, double ticketPrice, double lat, double lon) {
        Event e = new Event();
        e.sno = nextId();
        e.urlId = "e" + e.sno;
        e.ownerId = ownerId;
        e.title = title;
        e.ticketPrice = ticketPrice;
        e.freeOrPaid = ticketPrice > 0 ? 1 : 0;
        e.lat = lat;
        e.lon = lon;
        e.createdDate = now();
        e.startDate = date(1);
        e.endDate = date(2);
        events.put(e.sno, e);
        return e;
    }

    public synchronized Help addHelp(int userId, String content, String contact, double lat, double lon) {
        Help h = new Help();
        h.id = nextId();
        h.urlId = "h" + h.id;
        h.userId = userId;
        h.content = content;
        h.contact = contact;
        h.showContact = 1;
        h.lat = h.markedLat = lat;
        h.lon = h.markedLon = lon;
        h.createdOn = now();
        helps.put(h.id, h);
        return h;
    }

    public synchronized void notify(int to, int from, int postId, int source, String text) {
        if (to == from) return;
        User target = users.get(to);
        if (target == null || target.notfOnOff == 0 || target.muted.contains(from)) return;
        if (source == 1 && target.likesOnOff == 0 || source == 3 && target.followersOnOff == 0) return;
        Notification n = new Notification();
        n.id = nextId();
        n.toUserId = to;
        n.fromUserId = from;
        n.postId = postId;
        n.source = source;
        n.text = text;
        n.time = now();
        notifications.add(n);
    }

    /** Empties the store (the place and topic tables stay). */
    public synchronized void clear() {
        users.clear();
        follows.clear();
        posts.clear();
        comments.clear();
        deals.clear();
        dealOrders.clear();
        events.clear();
        tickets.clear();
        helps.clear();
        notifications.clear();
        uploads.clear();
        otps.clear();
        verifiedPhones.clear();
        sdkRequests.clear();
        sdkPushIds.clear();
        sdkEvents.clear();
        geofenceHits.clear();
        pages.clear();
        geofences.clear();
        payments.clear();
        paid = false;
        nextReply.clear();
    }

    /** Great-circle distance in km. */
    public static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
