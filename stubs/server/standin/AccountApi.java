/*
 * Registers the account endpoints by name into the handler map. Each one reads request parameters
 * through Req, reads or changes the shared in-memory Store from StandInServer, and answers with
 * maps built by ok, fail, obj and list. Most handlers act on the caller given by r.me(). profile
 * and person build the field maps that other endpoints reuse, and page cuts newest-first lists
 * (follows, people around, notifications) at a cursor, 25 rows unless a positive count is given.
 * Follows, blocks, mutes and notifications are kept in the Store, so a change made by one handler
 * shows in later requests.
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.list;
import static standin.StandInServer.obj;
import static standin.StandInServer.ok;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer.Handler;
import standin.StandInServer.Part;
import standin.StandInServer.Req;
import standin.Store.Follow;
import standin.Store.Notification;
import standin.Store.User;

/** Users and sign-up, profiles, the social graph, people around, notifications and settings. */
final class AccountApi {

    private static final Store S = StandInServer.store();

    private AccountApi() {
    }

    static void register(Map<String, Handler> m) {
        m.put("newUser", AccountApi::newUser);
        m.put("login", AccountApi::login);
        m.put("uniqueIdCheck", r -> {
            User other = S.userByUid(r.p("uid"));
            int taken = other != null && other.id != r.meId() || r.p("uid").isEmpty() ? 1 : 0;
            Map<String, Object> out = ok(taken == 0 ? "Available" : "Not available");
            out.put("availability", taken);
            return out;
        });
        m.put("verifieduser", r -> {
            User u = S.users.get(r.i("user_id", 0));
            return u == null ? fail("No such user") : with(ok("Success"), "verifiedUser", u.verified);
        });
        m.put("updatePassword", r -> {
            User u = r.me();
            if (!u.password.isEmpty() && !u.password.equals(r.p("curr_password"))) return fail("Current password is wrong");
            if (r.p("new_password").isEmpty()) return fail("Enter a new password");
            u.password = r.p("new_password");
            u.session = Store.token();
            return with(ok("Password updated"), "sessionToken", u.session);
        });
        m.put("deactivateUser", r -> {
            User u = r.me();
            if (!u.password.isEmpty() && !u.password.equals(r.p("password"))) return fail("Password is wrong");
            u.deactivated = true;
            u.session = "";
            return ok("Account deactivated");
        });
        m.put("UserInfo", r -> list(List.of(profile(r.me(), r.me()))));
        m.put("getNormalProfileDetails", AccountApi::profileDetails);
        m.put("getBusProfileDetails", AccountApi::profileDetails);
        m.put("getUserProfileDetailsWithUsername", r -> {
            User u = S.userByUid(r.p("post_id"));
            if (u == null || u.deactivated) return fail("User doesn't exists");
            return with(list(List.of(obj("userId", u.id, "usertype", u.business))), "messageString", u.name);
        });
        m.put("editNormalUser", AccountApi::editNormal);
        m.put("editBusUser", AccountApi::editBus);
        m.put("deleteProfilePic", r -> {
            r.me().profilePic = "";
            return ok("Profile picture deleted");
        });
        m.put("deleteCoverPic", r -> {
            r.me().coverPic = "";
            return ok("Cover picture deleted");
        });
        m.put("uploadProfilePic.php", r -> picture(r, "profile_image", true));
        m.put("uploadCoverPic.php", r -> picture(r, "cover_image", false));
        m.put("reportUser", AccountApi::reportUser);
        m.put("StopReceiveNotificationsFromUser", r -> {
            User u = r.me();
            int target = r.i("target_user_id", 0);
            if (r.i("option", 1) == 0) u.muted.add(target);
            else u.muted.remove(target);
            return ok(u.muted.contains(target) ? "You will not get notifications from this user" : "You will get notifications from this user");
        });
        m.put("followUnfollow", AccountApi::follow);
        m.put("getConnected", r -> connections(r, true));
        m.put("getConnections", r -> connections(r, false));
        m.put("showPeopleAround", r -> around(r, 0));
        m.put("showCustomProfilesAround", r -> around(r, 1));
        m.put("showVerifiedProfilesAround", r -> around(r, 2));
        m.put("showPeopleInMyCircle", AccountApi::circle);
        m.put("getusercontacts", AccountApi::contacts);
        m.put("getPeople", AccountApi::people);
        m.put("getNotifications", AccountApi::notifications);
        m.put("notificationsCount", r -> {
            int count = 0;
            for (Notification n : S.notifications) {
                if (n.toUserId == r.me().id && !n.seen) count++;
            }
            return with(ok("Success"), "count", count);
        });
        m.put("notificationOnOff", r -> {
            User u = r.me();
            u.notfOnOff = r.i("not_on_off", u.notfOnOff);
            u.likesOnOff = r.i("likes_on_off", u.likesOnOff);
            u.followingOnOff = r.i("following_on_off", u.followingOnOff);
            u.followersOnOff = r.i("followers_off", u.followersOnOff);
            return with(ok("Settings saved"), "notfonoff", u.notfOnOff);
        });
        m.put("contactOnOff", r -> {
            r.me().contactOnOff = r.i("con_on_off", r.me().contactOnOff);
            return ok("Settings saved");
        });
        m.put("showProfileOnOff", r -> {
            r.me().profileOnOff = r.i("profile_on_off", r.me().profileOnOff);
            return ok("Settings saved");
        });
        m.put("bdayOnOff", r -> {
            r.me().bdayOnOff = r.i("bday_on_off", r.me().bdayOnOff);
            return ok("Settings saved");
        });
    }

    static Map<String, Object> with(Map<String, Object> m, String k, Object v) {
        m.put(k, v);
        return m;
    }

    private static Map<String, Object> signedIn(User u, String message) {
        Map<String, Object> out = ok(message);
        out.put("sessionToken", u.session);
        out.put("userId", u.id);
        out.put("uniqueid", u.uid);
        out.put("notfonoff", u.notfOnOff);
        out.put("usertype", u.business);
        out.put("username", u.name);
        out.put("busname", u.busName);
        out.put("profilepic", u.profilePic);
        return out;
    }

    /** Sign-up; a known social id signs that user in again with a new session. */
    private static Object newUser(Req r) {
        String social = r.p("social_id");
        User known = S.userBySocialId(social);
        if (known != null) {
            known.session = Store.token();
            known.osId = r.p("os_id");
            return signedIn(known, "Welcome back");
        }
        String uid = r.p("uid").isEmpty() ? r.p("uname") : r.p("uid");
        if (uid.isEmpty()) return fail("Choose a user name");
        while (S.userByUid(uid) != null) uid = uid + (S.nextId() % 10);
        String name = r.p("display_name").isEmpty() ? r.p("full_name") : r.p("display_name");
        User u = S.addUser(uid, name, r.i("is_business", 0) == 1 ? 1 : 0);
        u.socialId = social;
        u.password = r.p("password");
        u.dob = r.p("dob");
        u.gender = r.p("gender");
        u.osId = r.p("os_id");
        u.countryCode = r.p("country_code");
        return signedIn(u, "User created");
    }

    /** Sign-in by user name and password, or by the social id of a social sign-in. */
    private static Object login(Req r) {
        String social = r.p("social_id");
        User u = social.isEmpty() ? S.userByUid(r.p("uname")) : S.userBySocialId(social);
        if (u == null || u.deactivated || social.isEmpty() && (u.password.isEmpty() || !u.password.equals(r.p("password")))) {
            return fail(social.isEmpty() ? "Wrong user name or password" : "No account for this social sign-in");
        }
        u.session = Store.token();
        return signedIn(u, "Logged in");
    }

    /** The profile keys of both user kinds (UserData and the PARAM_* profile keys). */
    static Map<String, Object> profile(User u, User viewer) {
        int posts = 0;
        for (Store.Post p : S.posts.values()) {
            if (p.userId == u.id && !p.deleted) posts++;
        }
        boolean owner = viewer != null && viewer.id == u.id;
        boolean showContact = owner || u.contactOnOff == 1;
        return obj("userId", u.id, "username", u.business == 1 && !u.busName.isEmpty() ? u.busName : u.name,
                "busname", u.busName, "tagline", u.tagline, "uniqueid", u.uid, "from", u.from,
                "contactno", showContact ? u.contact : "", "contact", showContact ? u.contact : "",
                "busemail", u.email, "website", u.website, "buslat", u.busLat, "buslong", u.busLong,
                "city", u.city, "address", u.busAddress, "interests", u.interests, "about", u.about,
                "gender", u.gender, "dob", u.dob, "profilepic", u.profilePic, "coverpic", u.coverPic,
                "followers", count(u.id, true), "following", count(u.id, false),
                "isfollowing", viewer != null && S.follows(viewer.id, u.id) ? 1 : 0,
                "verifiedUser", u.verified, "usertype", u.business, "postscount", posts,
                "notfonoff", owner || viewer == null ? u.notfOnOff : viewer.muted.contains(u.id) ? 0 : 1,
                "blockedbyowner", viewer != null && viewer.blocked.contains(u.id) ? 1 : 0,
                "accesstovisitor", !owner && (u.profileOnOff == 0 || viewer != null && u.blocked.contains(viewer.id)) ? 1 : 0);
    }

    private static int count(int userId, boolean followers) {
        int n = 0;
        for (Follow f : S.follows) {
            if ((followers ? f.to : f.from) == userId) n++;
        }
        return n;
    }

    private static Object profileDetails(Req r) {
        User u = S.users.get(r.i("target_user_id", r.meId()));
        if (u == null || u.deactivated) return fail("This profile is not available");
        return list(List.of(profile(u, r.user)));
    }

    /** Gives the user the unique_id the request asks for, if any; false when another user holds it. */
    private static boolean takeUniqueId(Req r, User u) {
        String uid = r.p("unique_id");
        if (uid.isEmpty()) return true;
        User other = S.userByUid(uid);
        if (other != null && other != u) return false;
        u.uid = uid;
        return true;
    }

    private static Object editNormal(Req r) throws Exception {
        User u = r.me();
        if (!takeUniqueId(r, u)) return fail("User name already taken");
        if (r.has("full_name")) u.name = r.p("full_name");
        if (r.has("tagline")) u.tagline = r.p("tagline");
        if (r.has("user_from")) u.from = r.p("user_from");
        if (r.has("dob")) u.dob = r.p("dob");
        if (r.has("gender")) u.gender = r.p("gender");
        if (r.has("ucontact")) u.contact = r.p("ucontact");
        if (r.has("interests")) u.interests = r.p("interests");
        if (r.has("about")) u.about = r.p("about");
        return with(ok("Profile updated"), "resultSet", List.of(profile(u, u)));
    }

    private static Object editBus(Req r) throws Exception {
        User u = r.me();
        if (!takeUniqueId(r, u)) return fail("User name already taken");
        if (r.has("bus_name")) u.busName = r.p("bus_name");
        if (r.has("bus_tagline")) u.tagline = r.p("bus_tagline");
        if (r.has("bus_contact")) u.contact = r.p("bus_contact");
        if (r.has("bus_email")) u.email = r.p("bus_email");
        if (r.has("bus_website")) u.website = r.p("bus_website");
        if (r.has("bus_lat")) u.busLat = r.p("bus_lat");
        if (r.has("bus_long")) u.busLong = r.p("bus_long");
        if (r.has("bus_address")) u.busAddress = r.p("bus_address");
        if (r.has("bus_city")) u.city = r.p("bus_city");
        if (r.has("interests")) u.interests = r.p("interests");
        if (r.has("bus_about")) u.about = r.p("bus_about");
        return with(ok("Profile updated"), "resultSet", List.of(profile(u, u)));
    }

    private static Object picture(Req r, String field, boolean profile) throws Exception {
        User u = r.me();
        List<Part> files = r.files(field);
        if (files.isEmpty()) files = r.files(null);
        if (files.isEmpty()) return fail("No image received");
        String url = files.get(0).url;
        if (profile) u.profilePic = url;
        else u.coverPic = url;
        return with(with(ok("Picture updated"), profile ? "profilepic" : "coverpic", url), "imagestatus", "0");
    }

    private static Object reportUser(Req r) throws Exception {
        User u = r.me();
        int target = r.i("target_user_id", 0);
        int issue = r.i("issue_reported", 0);
        User t = S.users.get(target);
        if (t == null) return fail("No such user");
        if (issue == 1) {
            u.blocked.add(target);
            S.follows.removeIf(f -> f.from == u.id && f.to == target || f.from == target && f.to == u.id);
            return ok("User blocked");
        }
        if (issue == -1) {
            u.blocked.remove(target);
            return ok("User unblocked");
        }
        t.reports.add(new String[]{String.valueOf(u.id), String.valueOf(issue)});
        return ok("Thanks, your report has been sent");
    }

    private static Object follow(Req r) throws Exception {
        User u = r.me();
        int target = r.i("follow_user_id", 0);
        User t = S.users.get(target);
        if (t == null || t.deactivated || target == u.id) return fail("Cannot follow this user");
        if (r.i("option", 1) == 1) {
            if (t.blocked.contains(u.id) || u.blocked.contains(target)) return fail("Cannot follow this user");
            if (!S.follows(u.id, target)) {
                Follow f = new Follow();
                f.id = S.nextId();
                f.from = u.id;
                f.to = target;
                S.follows.add(f);
                S.notify(target, u.id, 0, 3, u.name + " started following you");
            }
            return ok("Connected");
        }
        S.follows.removeIf(f -> f.from == u.id && f.to == target);
        return ok("Disconnected");
    }

    /** One person in a list: the keys of the connection, people and search lists. */
    static Map<String, Object> person(User u, User viewer, int connId) {
        return obj("userid", u.id, "username", u.business == 1 && !u.busName.isEmpty() ? u.busName : u.name,
                "uid", u.uid, "profilepic", u.profilePic, "userimage", u.profilePic, "tagline", u.tagline,
                "conntagline", u.tagline, "usertype", u.business, "connusertype", u.business, "connid", connId,
                "verifiedUser", u.verified, "existingconn", viewer != null && S.follows(viewer.id, u.id) ? 1 : 0,
                "isfollowing", viewer != null && S.follows(u.id, viewer.id) ? 1 : 0);
    }

    /** Pages a list sorted newest first by a cursor: -1 = first page, direction 1 = newer than the cursor. */
    static <T> List<T> page(List<T> newestFirst, java.util.function.ToIntFunction<T> id, int cursor, int direction, int count) {
        List<T> out = new ArrayList<>();
        for (T t : newestFirst) {
            int k = id.applyAsInt(t);
            if (cursor <= 0 || (direction == 1 ? k > cursor : k < cursor)) out.add(t);
        }
        return out.subList(0, Math.min(out.size(), count <= 0 ? 25 : count));
    }

    private static Object connections(Req r, boolean followers) {
        int target = r.i("target_user_id", r.meId());
        List<Follow> rows = new ArrayList<>();
        for (Follow f : S.follows) {
            if ((followers ? f.to : f.from) == target) rows.add(0, f);
        }
        List<Object> out = new ArrayList<>();
        for (Follow f : page(rows, x -> x.id, r.i("conn_id", -1), r.i("direction", 0), r.i("count", 25))) {
            User u = S.users.get(followers ? f.from : f.to);
            if (u != null && !u.deactivated) out.add(person(u, r.user, f.id));
        }
        return list(out);
    }

    /** People near lat/lon within radius km: kind 0 everyone, 1 business profiles, 2 verified profiles. */
    private static Object around(Req r, int kind) throws Exception {
        User me = r.me();
        if (r.has("lat") && r.has("lon")) {
            me.lat = r.d("lat", 0);
            me.lon = r.d("lon", 0);
            me.located = true;
        }
        double radius = r.d("radius", 10);
        List<User> near = new ArrayList<>();
        for (User u : S.users.values()) {
            if (u == me || u.deactivated || !u.located || u.profileOnOff == 0 || u.blocked.contains(me.id) || me.blocked.contains(u.id)) continue;
            if (kind == 1 && u.business != 1 || kind == 2 && u.verified != 1) continue;
            if (Store.km(me.lat, me.lon, u.lat, u.lon) <= radius) near.add(u);
        }
        near.sort(Comparator.comparingInt((User u) -> u.id).reversed());
        List<Object> out = new ArrayList<>();
        for (User u : page(near, u -> u.id, r.i("last_user_id", -1), r.i("direction", 0), r.i("count", 25))) {
            Map<String, Object> p = person(u, me, 0);
            p.put("distance", Store.km(me.lat, me.lon, u.lat, u.lon));
            out.add(p);
        }
        return list(out);
    }

    /** The user's circle: people whose number is in the user's contacts, or who have the user's number. */
    private static Object circle(Req r) throws Exception {
        User me = r.me();
        List<User> circle = new ArrayList<>();
        for (User u : S.users.values()) {
            if (u != me && !u.deactivated && (hasNumber(me, u.contact) || hasNumber(u, me.contact))) circle.add(u);
        }
        List<Object> out = new ArrayList<>();
        int from = Math.max(0, r.i("circle_id", -1));
        for (int i = from; i < circle.size() && out.size() < r.i("count", 25); i++) {
            Map<String, Object> p = person(circle.get(i), me, 0);
            p.put("circlenumber", i + 1);
            // the first page is read by Gson under these names (CircleAroundUser), later pages as person() names them
            p.put("userId", p.get("userid"));
            p.put("userName", p.get("username"));
            p.put("tagLine", p.get("tagline"));
            p.put("userType", p.get("usertype"));
            out.add(p);
        }
        return list(out);
    }

    private static boolean hasNumber(User u, String number) {
        String n = digits(number);
        if (n.length() < 6) return false;
        for (String[] c : u.contacts) {
            String d = digits(c[1]);
            if (d.length() >= 6 && (d.endsWith(n) || n.endsWith(d))) return true;
        }
        return false;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static Object contacts(Req r) throws Exception {
        User me = r.me();
        Matcher m = Pattern.compile("\\{[^}]*\\}").matcher(r.p("contacts"));
        int added = 0;
        while (m.find()) {
            String name = field(m.group(), "name"), number = field(m.group(), "number");
            if (!number.isEmpty()) {
                me.contacts.removeIf(c -> digits(c[1]).equals(digits(number))); // one entry per number
                me.contacts.add(new String[]{name, number});
                added++;
            }
        }
        me.contactSyncCounter = r.i("counter", me.contactSyncCounter);
        return with(ok(added + " contacts synced"), "count", added);
    }

    static String field(String jsonObject, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-0-9.]+)").matcher(jsonObject);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(1)) : "";
    }

    /** The connections cache: follow rows of the user newer than max_sno (cat 1 following, 2 follower). */
    private static Object people(Req r) {
        int target = r.i("target_user_id", 0);
        int max = r.i("max_sno", 0);
        List<Object> out = new ArrayList<>();
        for (Follow f : S.follows) {
            if (f.id <= max || f.from != target && f.to != target) continue;
            User u = S.users.get(f.from == target ? f.to : f.from);
            if (u == null) continue;
            out.add(obj("cat", f.from == target ? 1 : 2, "ConnId", f.id, "userId", u.id, "uid", u.uid,
                    "userName", u.name, "userImage", u.profilePic, "verifiedUser", u.verified));
        }
        return list(out);
    }

    private static Object notifications(Req r) throws Exception {
        User me = r.me();
        List<Notification> mine = new ArrayList<>();
        // newer than the cursor comes oldest first: the app puts each row of a pull on top
        boolean newer = r.i("direction", 0) == 1 && r.i("notf_id", -1) > 0;
        for (Notification n : S.notifications) {
            if (n.toUserId == me.id) mine.add(newer ? mine.size() : 0, n);
        }
        List<Object> out = new ArrayList<>();
        for (Notification n : page(mine, x -> x.id, r.i("notf_id", -1), r.i("direction", 0), r.i("count", 25))) {
            n.seen = true;
            User from = S.users.get(n.fromUserId);
            Store.Post p = S.posts.get(n.postId);
            out.add(obj("notfid", n.id, "comusername", from == null ? "" : from.name,
                    "postcontent", p == null ? "" : p.content, "contenttext", n.text,
                    "thumbnail", from == null ? "" : from.profilePic, "postid", n.postId, "source", n.source,
                    "userid", n.fromUserId, "datetime", n.time));
        }
        return list(out);
    }
}
