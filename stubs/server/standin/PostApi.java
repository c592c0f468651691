/*
 * Serves the app's post, feed, upload, comment, like, topic, trending and people-search calls from
 * the shared in-memory store: register maps each endpoint name to a handler, and every feed goes
 * through one filter-then-page path in feed and post.
 */
package standin;

import static standin.AccountApi.page;
import static standin.AccountApi.person;
import static standin.AccountApi.with;
import static standin.StandInServer.fail;
import static standin.StandInServer.list;
import static standin.StandInServer.obj;
import static standin.StandInServer.ok;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import standin.StandInServer.Handler;
import standin.StandInServer.Part;
import standin.StandInServer.Req;
import standin.Store.Comment;
import standin.Store.Post;
import standin.Store.Topic;
import standin.Store.Upload;
import standin.Store.User;

/** Posts and feeds, uploads (images, chunked videos), comments, likes, topics, trending and search. */
final class PostApi {

    private static final Store S = StandInServer.store();

    private PostApi() {
    }

    static void register(Map<String, Handler> m) {
        m.put("uploadPostPic176.php", r -> createPost(r, false));
        m.put("uploadPostVideoData.php", r -> createPost(r, true));
        m.put("uploadPostVideo.php", r -> createPost(r, true));
        m.put("mediauploadVOne.php", PostApi::media);
        m.put("getCurrPosts", r -> feed(r, p -> p.business == 0 && near(r, p)));
        m.put("getVendPosts", r -> feed(r, p -> p.business == 1 && near(r, p)));
        m.put("getPrefPosts", r -> feed(r, p -> p.business == r.i("is_business", 0) && near(r, p)));
        m.put("getFollowPosts", r -> feed(r, p -> S.follows(r.meId(), p.userId)));
        m.put("getTimelinePosts", r -> feed(r, p -> p.userId == r.i("target_user_id", r.meId())));
        m.put("getFavPosts", r -> feed(r, p -> p.favs.contains(r.meId())));
        m.put("SuggestedVideos", r -> feed(r, p -> p.imageOrVideo == 2 && near(r, p)));
        m.put("postTagFeed", r -> feed(r, p -> near(r, p) && hasTag(p.tags, r.p("search_string"))));
        m.put("hashTagFeed", r -> feed(r, p -> near(r, p) && hasTag(p.uniqueTags + "," + hashtags(p.content), r.p("search_string"))));
        m.put("searchFeed", r -> feed(r, p -> near(r, p) && matches(p, r.p("search_string"))));
        m.put("getNotificationPost", r -> {
            Post p = S.posts.get(r.i("post_id", 0));
            for (Post q : S.posts.values()) {
                if (p == null && q.urlId.equals(r.p("post_id"))) p = q;
            }
            return p == null || p.deleted ? fail("This post is no longer available") : list(List.of(post(p, r)));
        });
        m.put("editPost", r -> {
            Post p = own(r);
            if (p == null) return fail("You can edit only your own post");
            p.content = r.p("post_content");
            p.edited = true;
            return list(List.of(post(p, r)));
        });
        m.put("activeLocality", PostApi::activeLocality);
        m.put("getPostImagesPath", r -> {
            Post p = S.posts.get(r.i("postid", 0));
            List<Object> out = new ArrayList<>();
            if (p != null) for (String url : p.images) out.add(obj("imagePath", url));
            return list(out);
        });
        m.put("addDeleteFav", r -> {
            Post p = live(r);
            if (p == null) return fail("This post is no longer available");
            if (r.i("option", 1) == 1) p.favs.add(r.me().id);
            else p.favs.remove(r.me().id);
            return ok(p.favs.contains(r.me().id) ? "Saved" : "Removed from saved");
        });
        m.put("deletePost", r -> {
            Post p = own(r);
            if (p == null) return fail("You can delete only your own post");
            p.deleted = true;
            return ok("Post deleted");
        });
        m.put("reportPost", r -> {
            Post p = live(r);
            if (p == null) return fail("This post is no longer available");
            p.reports.add(new String[]{String.valueOf(r.me().id), r.p("option")});
            return ok("Thanks, your report has been sent");
        });
        m.put("updateShareCount", r -> {
            for (Post p : S.posts.values()) {
                if (p.urlId.equals(r.p("post_url_id"))) {
                    p.shares++;
                    return with(ok("Shared"), "sharescount", p.shares);
                }
            }
            return fail("No such post");
        });
        m.put("UpdateVideoViews", r -> {
            Post p = S.posts.get(r.i("postid", 0));
            if (p == null) return fail("No such post");
            if (r.i("view_flag", 1) == 1) p.views++;
            return with(ok("Success"), "updatedvideoviews", String.valueOf(p.views));
        });
        m.put("getComments", PostApi::comments);
        m.put("addHideComments", PostApi::addHideComment);
        m.put("editComment", r -> {
            Comment c = S.comments.get(r.i("comment_id", 0));
            if (c == null || c.hidden || c.userId != r.me().id) return fail("You can edit only your own comment");
            c.text = r.p("comment");
            c.edited = true;
            return ok("Comment updated");
        });
        m.put("addDeleteLikes", PostApi::like);
        m.put("getLikes", PostApi::likes);
        m.put("FetchTags", r -> {
            List<Object> out = new ArrayList<>();
            for (Topic t : S.topics) {
                List<Object> tags = new ArrayList<>();
                for (int i = 0; i < t.tags.size(); i++) tags.add(obj("tagid", t.id * 100 + i, "tagname", t.tags.get(i)));
                out.add(obj("categoryid", t.id, "categoryname", t.name, "resultSet", tags));
            }
            return list(out);
        });
        m.put("getCategories", r -> {
            List<Object> out = new ArrayList<>();
            for (Topic t : S.topics) {
                out.add(obj("title", t.name, "imagepath", "", "cattag", t.tags.isEmpty() ? t.name : t.tags.get(0), "targetscreen", t.screen));
            }
            return list(out);
        });
        m.put("GetAllTrending", PostApi::trending);
        m.put("searchService", PostApi::searchPeople);
    }

    // ---- posts

    private static Post live(Req r) {
        Post p = S.posts.get(r.i("post_id", 0));
        return p == null || p.deleted ? null : p;
    }

    private static Post own(Req r) throws Exception {
        Post p = live(r);
        return p != null && p.userId == r.me().id ? p : null;
    }

    /** New post from the multipart upload: text, images (post_image[]) or a chunk-uploaded video. */
    private static Object createPost(Req r, boolean video) throws Exception {
        User u = r.me();
        Post p = new Post();
        p.id = S.nextId();
        p.urlId = "p" + p.id;
        p.userId = u.id;
        p.business = u.business;
        p.content = r.p("post_content");
        p.lat = r.d("post_lat", r.d("lat", 0));
        p.lon = r.d("post_lon", r.d("lon", 0));
        p.time = Store.now();
        p.tags = r.p("post_tags");
        p.uniqueTags = r.p("unique_tags");
        p.preference = r.p("user_post_preference");
        p.height = r.i("post_height", 0);
        p.width = r.i("post_width", 0);
        p.metaLink = r.p("metadata_link");
        p.metaTitle = r.p("metadata_title");
        p.metaDesc = r.p("metadata_desc");
        p.metaImageUrl = r.p("metadata_image_url");
        p.metaImageFlag = r.i("metadata_image_flag", 0);
        if (video) {
            Upload up = S.uploads.get(r.p("video_file_id"));
            if (up == null || up.completedAt.isEmpty()) {
                return obj("messageId", 0, "messageString", "Video not uploaded", "videostatus", "1");
            }
            p.videoPath = up.address;
            p.videoFileId = up.id;
            p.imageOrVideo = 2;
            for (Part part : r.files("post_video_thumb")) p.images.add(part.url);
        } else {
            for (Part part : r.files("post_image")) p.images.add(part.url);
            p.imageOrVideo = p.images.isEmpty() ? 0 : 1;
        }
        if (p.content.isEmpty() && p.images.isEmpty() && p.videoPath == null) return fail("Nothing to post");
        S.posts.put(p.id, p);
        if (!u.located) {
            u.lat = r.d("lat", p.lat);
            u.lon = r.d("lon", p.lon);
            u.located = true;
        }
        Map<String, Object> out = list(List.of(post(p, r)));
        out.put("messageString", "Posted");
        out.put("postid", p.id);
        out.put(video ? "videostatus" : "imagestatus", "0");
        return out;
    }

    /** A post in the FeedPost keys; the distance is from the request's lat/lon. */
    static Map<String, Object> post(Post p, Req r) {
        User u = S.users.get(p.userId);
        int me = r.meId();
        boolean commented = false;
        int comments = 0;
        for (Comment c : S.comments.values()) {
            if (c.postId == p.id && !c.hidden) {
                comments++;
                commented |= c.userId == me;
            }
        }
        if (me > 0) p.reach.add(me);
        Map<String, Object> o = obj("postid", p.id, "postcontent", p.content, "userid", p.userId,
                "username", u == null ? "" : u.business == 1 && !u.busName.isEmpty() ? u.busName : u.name,
                "postlat", String.valueOf(p.lat), "postlon", String.valueOf(p.lon), "posttime", p.time,
                "postimage", p.images.isEmpty() ? "" : p.images.get(0), "verifiedUser", u == null ? 0 : u.verified,
                "postedited", p.edited ? 1 : 0, "userimagepath", u == null ? "" : u.profilePic,
                "commentcount", comments, "likecount", p.likes.size(), "iscommented", commented ? 1 : 0,
                "isliked", p.likes.containsKey(me) ? 1 : 0, "isfav", p.favs.contains(me) ? 1 : 0,
                "imageorvideo", p.imageOrVideo, "viewscount", p.views, "isbusinesspost", p.business,
                "distance", r.has("lat") ? Math.round(Store.km(r.d("lat", 0), r.d("lon", 0), p.lat, p.lon) * 100) / 100.0 : 0.0,
                "userlocation", 1, "address", u == null ? "" : u.busAddress, "uid", u == null ? "" : u.uid,
                "imgcount", p.images.size(), "posturlid", p.urlId, "postreach", String.valueOf(p.reach.size()),
                "usertagline", u == null ? "" : u.tagline, "sharescount", p.shares, "posttags", p.tags,
                "postheight", p.height, "postwidth", p.width);
        if (p.videoPath != null) o.put("postvideopath", p.videoPath);
        if (!p.metaLink.isEmpty()) {
            o.put("metalink", p.metaLink);
            o.put("metatitle", p.metaTitle);
            o.put("metadesc", p.metaDesc);
            o.put("metaimageurl", p.metaImageUrl);
            o.put("metaimageflag", p.metaImageFlag);
        }
        return o;
    }

    private static boolean near(Req r, Post p) {
        if (!r.has("lat")) return true;
        return Store.km(r.d("lat", 0), r.d("lon", 0), p.lat, p.lon) <= r.d("radius", 10);
    }

    /** A feed: live posts that pass the filter, hiding blocked users, newest first, paged by post_id. */
    private static Object feed(Req r, Predicate<Post> filter) throws Exception {
        User me = r.me();
        if (r.has("lat") && r.has("lon") && !r.name.equals("getPrefPosts")) {
            me.lat = r.d("lat", 0);
            me.lon = r.d("lon", 0);
            me.located = true;
        }
        List<Post> rows = new ArrayList<>();
        for (Post p : S.posts.values()) {
            User owner = S.users.get(p.userId);
            if (p.deleted || owner == null || owner.deactivated || me.blocked.contains(p.userId) || owner.blocked.contains(me.id)) continue;
            if (filter.test(p)) rows.add(p);
        }
        Collections.reverse(rows);
        List<Object> out = new ArrayList<>();
        for (Post p : page(rows, x -> x.id, r.i("post_id", -1), r.i("direction", 0), r.i("count", 10))) out.add(post(p, r));
        return list(out);
    }

    private static boolean hasTag(String tags, String wanted) {
        String w = wanted.replace("#", "").trim().toLowerCase(Locale.ROOT);
        if (w.isEmpty()) return false;
        for (String t : tags.toLowerCase(Locale.ROOT).split("[,#\\s|]+")) {
            if (t.equals(w)) return true;
        }
        return false;
    }

    static String hashtags(String text) {
        StringBuilder sb = new StringBuilder();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("#(\\w+)").matcher(text);
        while (m.find()) sb.append(m.group(1)).append(',');
        return sb.toString();
    }

    /** searchFeed: any of the |-joined terms in the text, tags or hashtags. */
    private static boolean matches(Post p, String terms) {
        String hay = (p.content + " " + p.tags + " " + p.uniqueTags).toLowerCase(Locale.ROOT);
        for (String t : terms.toLowerCase(Locale.ROOT).split("\\|")) {
            t = t.replace("#", "").trim();
            if (!t.isEmpty() && hay.contains(t)) return true;
        }
        return false;
    }

    private static Object activeLocality(Req r) {
        double lat = r.d("lat", 0), lon = r.d("lon", 0), radius = r.d("radius", 10);
        int nearby = 0;
        for (Post p : S.posts.values()) {
            if (!p.deleted && Store.km(lat, lon, p.lat, p.lon) <= radius) nearby++;
        }
        for (User u : S.users.values()) {
            if (u.located && u.id != r.meId() && Store.km(lat, lon, u.lat, u.lon) <= radius) nearby++;
        }
        Map<String, Object> out = ok(nearby > 0 ? "Your locality is active"
                : "Your locality is not active yet, showing posts from a wider area");
        out.put("status", nearby > 0 ? 1 : 0);
        return out;
    }

    // ---- chunked video upload (action add / upload / get / delete)

    private static Object media(Req r) throws Exception {
        String action = r.p("action");
        if (action.equals("add")) {
            Upload up = new Upload();
            up.id = String.valueOf(S.nextId());
            up.name = r.p("name").replaceAll("[^A-Za-z0-9._-]", "_");
            up.size = (long) r.d("size", 0);
            File dir = new File(S.dir, "hls/" + up.id);
            dir.mkdirs();
            up.file = new File(dir, up.name.isEmpty() ? "video.mp4" : up.name);
            up.address = "hls/" + up.id + "/" + up.file.getName();
            S.uploads.put(up.id, up);
            return with(upload(up, false), "id", up.id);
        }
        Upload up = S.uploads.get(r.p("id"));
        if (up == null) return obj("hasError", true, "error", "No such upload", "id", "0");
        if (action.equals("delete")) {
            S.uploads.remove(up.id);
            up.file.delete();
            return with(ok("Deleted"), "hasError", false);
        }
        if (action.equals("upload")) {
            long start = (long) r.d("start", 0);
            if (start != up.pointer) return upload(up, true);
            List<Part> data = r.files("data");
            if (data.isEmpty()) return upload(up, true);
            byte[] bytes = Files.readAllBytes(data.get(0).file.toPath());
            data.get(0).file.delete();
            try (FileOutputStream out = new FileOutputStream(up.file, true)) {
                out.write(bytes);
            }
            up.pointer += bytes.length;
            if (up.pointer >= up.size) up.completedAt = Store.now();
        }
        return upload(up, false);
    }

    private static Map<String, Object> upload(Upload up, boolean error) {
        Map<String, Object> data = obj("id", up.id, "chunkPointer", up.pointer, "complete", !up.completedAt.isEmpty(),
                "pause", false, "address", up.address, "ext", up.name.contains(".") ? up.name.substring(up.name.lastIndexOf('.') + 1) : "",
                "mu_status", up.completedAt.isEmpty() ? "0" : "1", "completed_at", up.completedAt,
                "filename", up.name, "filesize", up.size);
        return obj("messageId", 1, "hasError", error, "error", error ? "Chunk out of order" : "",
                "progressPercent", String.valueOf(up.size == 0 ? 100 : up.pointer * 100 / up.size), "data", data);
    }

    // ---- comments and likes

    private static Object comments(Req r) {
        Post p = S.posts.get(r.i("post_id", 0));
        if (p == null || p.deleted) return fail("This post is no longer available");
        List<Comment> rows = new ArrayList<>();
        for (Comment c : S.comments.values()) {
            if (c.postId == p.id && !c.hidden) rows.add(0, c);
        }
        List<Object> out = new ArrayList<>();
        for (Comment c : page(rows, x -> x.id, r.i("comment_id", -1), r.i("direction", 0), r.i("count", 25))) {
            User u = S.users.get(c.userId);
            out.add(obj("userid", c.userId, "username", u == null ? "" : u.name, "comments", c.text,
                    "userimage", u == null ? "" : u.profilePic, "datetime", c.time, "commentid", c.id,
                    "isselfcomment", c.userId == r.meId() ? 1 : 0, "usertype", u == null ? 0 : u.business,
                    "commedited", c.edited ? 1 : 0, "uniqueid", u == null ? "" : u.uid,
                    "verifiedUser", u == null ? 0 : u.verified));
        }
        return list(out);
    }

    private static Object addHideComment(Req r) throws Exception {
        User me = r.me();
        Post p = live(r);
        if (p == null) return fail("This post is no longer available");
        if (r.i("option", 1) == -1) {
            Comment c = S.comments.get(r.i("pc_sno", 0));
            if (c == null || c.postId != p.id || c.userId != me.id && p.userId != me.id) return fail("Cannot delete this comment");
            c.hidden = true;
            return ok("Comment deleted");
        }
        if (r.p("comment").isEmpty()) return fail("Comment is empty");
        Comment c = new Comment();
        c.id = S.nextId();
        c.postId = p.id;
        c.userId = me.id;
        c.text = r.p("comment");
        c.tags = r.p("unique_tags");
        c.time = Store.now();
        S.comments.put(c.id, c);
        S.notify(p.userId, me.id, p.id, 2, me.name + " commented: " + c.text);
        for (String uid : c.tags.split("[,\\s]+")) {
            User tagged = S.userByUid(uid.replace("@", ""));
            if (tagged != null) S.notify(tagged.id, me.id, p.id, 4, me.name + " mentioned you: " + c.text);
        }
        return with(ok("Comment added"), "commentid", c.id);
    }

    private static Object like(Req r) throws Exception {
        User me = r.me();
        Post p = live(r);
        if (p == null) return fail("This post is no longer available");
        if (r.i("option", 1) == 1) {
            if (!p.likes.containsKey(me.id)) {
                p.likes.put(me.id, S.nextId());
                S.notify(p.userId, me.id, p.id, 1, me.name + " liked your post");
            }
        } else {
            p.likes.remove(me.id);
        }
        return with(ok(p.likes.containsKey(me.id) ? "Liked" : "Unliked"), "likecount", p.likes.size());
    }

    private static Object likes(Req r) {
        Post p = S.posts.get(r.i("post_id", 0));
        if (p == null || p.deleted) return fail("This post is no longer available");
        List<Map.Entry<Integer, Integer>> rows = new ArrayList<>(p.likes.entrySet());
        Collections.reverse(rows);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : page(rows, Map.Entry::getValue, r.i("like_id", -1), r.i("direction", 0), r.i("count", 25))) {
            User u = S.users.get(e.getKey());
            if (u != null) {
                Map<String, Object> o = person(u, r.user, 0);
                o.put("likeid", e.getValue());
                out.add(o);
            }
        }
        return list(out);
    }

    // ---- trending and people search

    /** Trending around lat/lon: 1 wires (newest posts), 2 topics (post tags), 3 hashtags, 4 events, 5 deals. */
    private static Object trending(Req r) throws Exception {
        r.me();
        double lat = r.d("lat", 0), lon = r.d("lon", 0), radius = r.d("radius", 100);
        int max = r.i("count", 40);
        Map<String, Integer> topics = new LinkedHashMap<>(), hashtags = new LinkedHashMap<>();
        Map<String, Post> latest = new LinkedHashMap<>();
        List<Object> wires = new ArrayList<>();
        for (Post p : S.posts.values()) {
            if (p.deleted || Store.km(lat, lon, p.lat, p.lon) > radius) continue;
            wires.add(0, obj("trendid", p.id, "title", p.content, "owner", owner(p.userId), "createddate", p.time,
                    "sourceid", p.id, "imagepath", p.images.isEmpty() ? "" : p.images.get(0)));
            for (String t : p.tags.split("[,|]")) {
                if (!t.trim().isEmpty()) topics.merge(t.trim(), 1, Integer::sum);
                latest.put("t" + t.trim(), p);
            }
            for (String h : hashtags(p.content).split(",")) {
                if (!h.isEmpty()) hashtags.merge(h, 1, Integer::sum);
                latest.put("h" + h, p);
            }
        }
        List<Object> out = new ArrayList<>();
        if (!wires.isEmpty()) out.add(obj("catgid", 1, "categoryname", "Trending wires", "resultSet", wires.subList(0, Math.min(max, wires.size()))));
        addTrend(out, 2, "Trending topics", topics, latest, "t", max);
        addTrend(out, 3, "Trending hashtags", hashtags, latest, "h", max);
        List<Object> events = new ArrayList<>(), deals = new ArrayList<>();
        for (Store.Event e : S.events.values()) {
            if (e.status == 1 && Store.km(lat, lon, e.lat, e.lon) <= radius && events.size() < max)
                events.add(obj("trendid", e.sno, "title", e.title, "owner", owner(e.ownerId), "createddate", e.createdDate, "sourceid", e.urlId, "imagepath", e.imagePath));
        }
        for (Store.Deal d : S.deals.values()) {
            if (d.status == 1 && Store.km(lat, lon, d.lat, d.lon) <= radius && deals.size() < max)
                deals.add(obj("trendid", d.sno, "title", d.title, "owner", owner(d.ownerId), "createddate", d.createdDate, "sourceid", d.urlId, "imagepath", d.imagePath));
        }
        if (!events.isEmpty()) out.add(obj("catgid", 4, "categoryname", "Events around", "resultSet", events));
        if (!deals.isEmpty()) out.add(obj("catgid", 5, "categoryname", "Deals around", "resultSet", deals));
        return list(out);
    }

    /** The owner's name as the app shows it (a business by its business name). */
    private static String owner(int userId) {
        User u = S.users.get(userId);
        return u == null ? "" : u.business == 1 && !u.busName.isEmpty() ? u.busName : u.name;
    }

    private static void addTrend(List<Object> out, int id, String name, Map<String, Integer> counts, Map<String, Post> latest, String prefix, int max) {
        List<Map.Entry<String, Integer>> rows = new ArrayList<>(counts.entrySet());
        rows.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> items = new ArrayList<>();
        for (Map.Entry<String, Integer> e : rows.subList(0, Math.min(max, rows.size()))) {
            Post p = latest.get(prefix + e.getKey());
            items.add(obj("trendid", items.size() + 1, "title", e.getKey(), "owner", owner(p.userId), "createddate", p.time,
                    "sourceid", p.id, "imagepath", p.images.isEmpty() ? "" : p.images.get(0)));
        }
        if (!items.isEmpty()) out.add(obj("catgid", id, "categoryname", name, "resultSet", items));
    }

    private static Object searchPeople(Req r) throws Exception {
        User me = r.me();
        String q = r.p("search_string").toLowerCase(Locale.ROOT).replace("@", "").trim();
        List<User> found = new ArrayList<>();
        for (User u : S.users.values()) {
            if (u.deactivated || q.isEmpty() || u.blocked.contains(me.id)) continue;
            if ((u.name + " " + u.busName + " " + u.uid + " " + u.tagline).toLowerCase(Locale.ROOT).contains(q)) found.add(0, u);
        }
        List<Object> out = new ArrayList<>();
        for (User u : page(found, x -> x.id, r.i("last_user_id", -1), r.i("direction", 0), r.i("count", 25))) {
            out.add(person(u, me, 0));
        }
        return list(out);
    }
}
