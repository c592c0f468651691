package standin;

import static standin.AccountApi.page;
import static standin.AccountApi.with;
import static standin.StandInServer.fail;
import static standin.StandInServer.list;
import static standin.StandInServer.obj;
import static standin.StandInServer.ok;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.StandInServer.Handler;
import standin.StandInServer.Req;
import standin.Store.Deal;
import standin.Store.DealOrder;
import standin.Store.Event;
import standin.Store.Help;
import standin.Store.Ticket;
import standin.Store.User;

/** Deals and their orders, events and their tickets, and help posts with their phone OTP. */
final class MarketApi {

    private static final Store S = StandInServer.store();
    private static final SecureRandom RANDOM = new SecureRandom();

    private MarketApi() {
    }

    static void register(Map<String, Handler> m) {
        m.put("getDealsAround", MarketApi::dealsAround);
        m.put("ShowMyDeals", MarketApi::myDeals);
        m.put("getNotfDealDetails", r -> {
            Deal d = deal(r);
            return d == null ? fail("This deal is no longer available") : list(List.of(deal(d, r, null)));
        });
        m.put("DealCallClickCount", r -> {
            Deal d = deal(r);
            if (d == null) return fail("No such deal");
            d.callCount++;
            return ok("Counted");
        });
        m.put("DealShareClickCount", r -> {
            Deal d = deal(r);
            if (d == null) return fail("No such deal");
            d.shareCount++;
            return ok("Counted");
        });
        m.put("BuyDeal", MarketApi::buyDeal);
        m.put("ClaimMyDeal", r -> {
            DealOrder o = order(r);
            if (o == null) return fail("No such order");
            if (o.claimStatus == 1) return fail("This deal is already claimed");
            o.claimStatus = 1;
            o.claimTime = Store.now();
            return ok("Deal claimed");
        });
        m.put("MyDealClaimStatus", r -> {
            DealOrder o = order(r);
            return o == null ? fail("No such order") : with(ok(o.claimStatus == 1 ? "Claimed" : "Not claimed"), "claimstatus", o.claimStatus);
        });
        m.put("ValidateCouponCodeUpdated", r -> {
            Deal d = S.deals.get(r.i("deal_id", 0));
            String code = r.p("coupon_code").isEmpty() ? r.p("couponcode") : r.p("coupon_code");
            for (DealOrder o : S.dealOrders) {
                Deal od = S.deals.get(o.dealId);
                if (od != null && od.couponCode.equalsIgnoreCase(code) && (d == null || d == od) && od.ownerId == r.me().id) {
                    return with(with(ok("Valid coupon"), "orderid", o.orderId), "claimstatus", o.claimStatus);
                }
            }
            return fail("Invalid coupon code");
        });
        m.put("VerifyOTPUpdated", r -> checkOtp(r) ? ok("OTP verified") : fail("Wrong OTP"));
        m.put("getEventsAround", MarketApi::eventsAround);
        m.put("ShowMyEvents", MarketApi::myEvents);
        m.put("getNotfEventDetails", r -> {
            Event e = event(r);
            return e == null ? fail("This event is no longer available") : list(List.of(event(e, r, null)));
        });
        m.put("EventCallClickCount", r -> {
            Event e = event(r);
            if (e == null) return fail("No such event");
            e.callCount++;
            return ok("Counted");
        });
        m.put("EventShareClickCount", r -> {
            Event e = event(r);
            if (e == null) return fail("No such event");
            e.shareCount++;
            return ok("Counted");
        });
        m.put("BuyEvent", MarketApi::buyEvent);
        m.put("BuyEventemail", MarketApi::buyEvent);
        m.put("EventRegistration", MarketApi::buyEvent);
        m.put("ClaimMyEvent", r -> {
            Ticket t = ticket(r);
            if (t == null) return fail("No such booking");
            if (t.claimStatus == 1) return fail("These tickets are already claimed");
            t.claimStatus = 1;
            return ok("Tickets claimed");
        });
        m.put("MyEventClaimStatus", r -> {
            Ticket t = ticket(r);
            return t == null ? fail("No such booking") : with(ok(t.claimStatus == 1 ? "Claimed" : "Not claimed"), "claimstatus", t.claimStatus);
        });
        m.put("AvailableTicketsUpdated", r -> {
            Event e = event(r);
            return e == null ? fail("No such event") : with(ok("Success"), "availabletickets", available(e));
        });
        m.put("EventTimingsAndPricing", r -> {
            Event e = event(r);
            return e == null ? fail("No such event") : list(List.of(obj("showtime", e.showTime, "tickettitle", e.ticketTitle,
                    "ticketprice", e.ticketPrice, "maxticketsallowed", e.maxTickets, "availabletickets", available(e),
                    "startdate", e.startDate, "enddate", e.endDate)));
        });
        m.put("helpAroundFeed", r -> helps(r, h -> true));
        m.put("helpAroundTimeline", r -> helps(r, h -> h.userId == r.i("target_user_id", r.meId())));
        m.put("helpAroundPostFeed", r -> {
            for (Help h : S.helps.values()) {
                if (h.status != 0 && (h.urlId.equals(r.p("urlid")) || String.valueOf(h.id).equals(r.p("urlid")))) {
                    return list(List.of(help(h, r)));
                }
            }
            return fail("This help post is no longer available");
        });
        m.put("helpAroundGenerateOTP", r -> {
            String phone = r.p("phone_number");
            if (phone.replaceAll("\\D", "").length() < 6) return fail("Enter a valid phone number");
            String otp = String.format("%06d", RANDOM.nextInt(1000000));
            S.otps.put(phone, otp);
            S.verifiedPhones.remove(phone);
            return with(ok("OTP sent to " + phone), "verifyotpflag", "1");
        });
        m.put("helpAroundVerifyOTP", r -> checkOtp(r) ? with(ok("Phone number verified"), "verifyotpflag", "0") : fail("Wrong OTP"));
        m.put("insertHelpAroundPost", MarketApi::insertHelp);
        m.put("UpdateHelpAroundStatus", r -> {
            Help h = S.helps.get(r.i("feedid", 0));
            if (h == null || h.status == 0 || h.userId != r.me().id) return fail("You can change only your own help post");
            if (r.i("option", 0) == 2) {
                h.status = 2;
                return obj("messageId", 2, "messageString", "Marked as completed");
            }
            h.status = 0;
            return ok("Help post deleted");
        });
    }

    private static boolean checkOtp(Req r) {
        String phone = r.p("phone_number").isEmpty() ? r.p("phone") : r.p("phone_number");
        String otp = S.otps.get(phone);
        if (otp == null || !otp.equals(r.p("otp"))) return false;
        S.otps.remove(phone);
        S.verifiedPhones.add(phone);
        return true;
    }

    private static boolean matches(String text, String search) {
        String hay = text.toLowerCase(Locale.ROOT);
        for (String t : search.toLowerCase(Locale.ROOT).split("[|,]")) {
            if (!t.trim().isEmpty() && hay.contains(t.trim())) return true;
        }
        return search.trim().isEmpty();
    }

    // ---- deals

    private static Deal deal(Req r) {
        String key = r.has("deal_url_id") ? r.p("deal_url_id") : r.p("deal_id");
        for (Deal d : S.deals.values()) {
            if (d.urlId.equals(key) || String.valueOf(d.sno).equals(key)) return d;
        }
        return null;
    }

    private static DealOrder order(Req r) {
        String key = r.has("orderid") ? r.p("orderid") : r.has("order_id") ? r.p("order_id") : r.p("mydealsno");
        for (DealOrder o : S.dealOrders) {
            if (o.orderId.equals(key) || String.valueOf(o.sno).equals(key)) return o;
        }
        return null;
    }

    static Map<String, Object> deal(Deal d, Req r, DealOrder o) {
        User owner = S.users.get(d.ownerId);
        double lat = r.d("lat", d.lat), lon = r.d("longtd", r.d("lon", d.lon));
        Map<String, Object> m = obj("distance", Math.round(Store.km(lat, lon, d.lat, d.lon) * 100) / 100.0,
                "dealowner", d.ownerId, "usertype", owner == null ? 1 : owner.business, "dealsno", d.sno, "title", d.title,
                "desc", d.desc, "imagepath", d.imagePath, "actualprice", d.actualPrice, "dealprice", d.dealPrice,
                "startdate", d.startDate, "enddate", d.endDate, "createddate", d.createdDate, "tags", d.tags,
                "status", d.status, "dealurlid", d.urlId, "dealwebsite", d.website, "dealcontact", d.contact,
                "dealterms", d.terms, "displayname", owner == null ? "" : owner.busName.isEmpty() ? owner.name : owner.busName,
                "uniqueid", owner == null ? "" : owner.uid, "profilepic", owner == null ? "" : owner.profilePic,
                "verified", owner == null ? 0 : owner.verified, "storelocation", d.storeLocation, "gw_charges_flag", 0,
                "dealorad", 1, "lat", d.lat, "longtd", d.lon, "dealcategory", d.category, "dealreach", d.reach,
                "texturlid", d.urlId, "showcontact", d.showContact, "callbutton", d.callButton,
                "actionlabel", d.actionLabel, "callcount", d.callCount, "sharecount", d.shareCount);
        if (o != null) {
            m.put("orderid", o.orderId);
            m.put("mydealsno", o.sno);
            m.put("buyerid", o.buyerId);
            m.put("sellerid", d.ownerId);
            m.put("buytime", o.buyTime);
            m.put("claimtime", o.claimTime);
            m.put("claimstatus", o.claimStatus);
            m.put("buyingprice", o.price);
            m.put("bookingfee", 0);
            m.put("gatewaycharges", 0);
            m.put("total_amount", o.price);
            m.put("couponcode", d.couponCode);
        }
        return m;
    }

    private static Object dealsAround(Req r) throws Exception {
        r.me();
        double lat = r.d("lat", 0), lon = r.d("longtd", r.d("lon", 0)), radius = r.d("radius", 10);
        List<Deal> rows = new ArrayList<>();
        for (Deal d : S.deals.values()) {
            if (d.status == 1 && Store.km(lat, lon, d.lat, d.lon) <= radius
                    && matches(d.title + " " + d.desc + " " + d.tags, r.p("search_string"))) rows.add(d);
        }
        Collections.reverse(rows);
        List<Object> out = new ArrayList<>();
        for (Deal d : page(rows, x -> x.sno, r.i("deal_id", -1), r.i("direction", 0), r.i("count", 15))) {
            d.reach++;
            out.add(deal(d, r, null));
        }
        return list(out);
    }

    private static Object myDeals(Req r) throws Exception {
        User me = r.me();
        List<DealOrder> rows = new ArrayList<>();
        for (DealOrder o : S.dealOrders) {
            if (o.buyerId == me.id) rows.add(0, o);
        }
        List<Object> out = new ArrayList<>();
        for (DealOrder o : page(rows, x -> x.sno, r.i("my_deal_sno", -1), 0, r.i("count", 10))) {
            out.add(deal(S.deals.get(o.dealId), r, o));
        }
        return list(out);
    }

    private static Object buyDeal(Req r) throws Exception {
        User me = r.me();
        Deal d = S.deals.get(r.i("deal_id", 0));
        if (d == null || d.status != 1) return fail("This deal is no longer available");
        if (d.ownerId == me.id) return fail("You cannot buy your own deal");
        DealOrder o = new DealOrder();
        o.sno = S.nextId();
        o.orderId = "DL" + o.sno;
        o.dealId = d.sno;
        o.buyerId = me.id;
        o.price = d.dealPrice;
        o.buyTime = Store.now();
        S.dealOrders.add(o);
        S.notify(d.ownerId, me.id, 0, 5, me.name + " bought your deal " + d.title);
        return with(with(ok("Deal bought"), "orderid", o.orderId), "resultSet", List.of(deal(d, r, o)));
    }

    // ---- events

    private static Event event(Req r) {
        String key = r.has("event_url_id") ? r.p("event_url_id") : r.p("event_id");
        for (Event e : S.events.values()) {
            if (e.urlId.equals(key) || String.valueOf(e.sno).equals(key)) return e;
        }
        return null;
    }

    private static Ticket ticket(Req r) {
        String key = r.has("orderid") ? r.p("orderid") : r.has("order_id") ? r.p("order_id") : r.p("ordersno");
        for (Ticket t : S.tickets) {
            if (t.orderId.equals(key) || String.valueOf(t.sno).equals(key)) return t;
        }
        return null;
    }

    private static int available(Event e) {
        int sold = 0;
        for (Ticket t : S.tickets) {
            if (t.eventId == e.sno) sold += t.count;
        }
        return Math.max(0, e.maxTickets - sold);
    }

    static Map<String, Object> event(Event e, Req r, Ticket t) {
        User owner = S.users.get(e.ownerId);
        double lat = r.d("lat", e.lat), lon = r.d("longtd", r.d("lon", e.lon));
        Map<String, Object> m = obj("eventsno", e.sno, "eventowner", e.ownerId, "eventurlid", e.urlId, "title", e.title,
                "desc", e.desc, "distance", Math.round(Store.km(lat, lon, e.lat, e.lon) * 100) / 100.0,
                "imagepath", e.imagePath, "freeorpaid", e.freeOrPaid, "ticketprice", e.ticketPrice,
                "maxticketsallowed", e.maxTickets, "startdate", e.startDate, "enddate", e.endDate,
                "eventwebsite", e.website, "eventcontact", e.contact, "createddate", e.createdDate, "tags", e.tags,
                "status", e.status, "eventlocation", e.location, "extrainfo", e.extraInfo, "eventterms", e.terms,
                "displayname", owner == null ? "" : owner.busName.isEmpty() ? owner.name : owner.busName,
                "uniqueid", owner == null ? "" : owner.uid, "profilepic", owner == null ? "" : owner.profilePic,
                "verified", owner == null ? 0 : owner.verified, "usertype", owner == null ? 1 : owner.business,
                "impnotes", e.impNotes, "lwpartnered", e.partnered, "gw_charges_flag", 0, "showtime", e.showTime,
                "tickettitle", e.ticketTitle, "maxticketcost", e.ticketPrice * e.maxTickets, "eventreach", e.reach,
                "showcontact", e.showContact, "texturlid", e.urlId, "callbutton", e.callButton,
                "actionlabel", e.actionLabel, "callcount", e.callCount, "sharecount", e.shareCount,
                "lat", e.lat, "longtd", e.lon);
        if (t != null) {
            m.put("ordersno", t.sno);
            m.put("orderid", t.orderId);
            m.put("nooftickets", t.count);
            m.put("ticketscost", t.cost);
            m.put("boughton", t.boughtOn);
            m.put("buytime", t.boughtOn);
            m.put("reserveddate", t.boughtOn);
            m.put("couponapplied", 0);
            m.put("claimstatus", t.claimStatus);
            m.put("claimtime", "");
            m.put("buyerid", t.buyerId);
        }
        return m;
    }

    private static Object eventsAround(Req r) throws Exception {
        r.me();
        double lat = r.d("lat", 0), lon = r.d("longtd", r.d("lon", 0)), radius = r.d("radius", 10);
        List<Event> rows = new ArrayList<>();
        for (Event e : S.events.values()) {
            if (e.status == 1 && Store.km(lat, lon, e.lat, e.lon) <= radius
                    && matches(e.title + " " + e.desc + " " + e.tags + " " + e.location, r.p("search_string"))) rows.add(e);
        }
        Collections.reverse(rows);
        List<Object> out = new ArrayList<>();
        for (Event e : page(rows, x -> x.sno, r.i("event_id", -1), r.i("direction", 0), r.i("count", 5))) {
            e.reach++;
            out.add(event(e, r, null));
        }
        return list(out);
    }

    private static Object myEvents(Req r) throws Exception {
        User me = r.me();
        List<Ticket> rows = new ArrayList<>();
        for (Ticket t : S.tickets) {
            if (t.buyerId == me.id) rows.add(0, t);
        }
        List<Object> out = new ArrayList<>();
        for (Ticket t : page(rows, x -> x.sno, r.i("my_event_sno", -1), 0, r.i("count", 10))) {
            out.add(event(S.events.get(t.eventId), r, t));
        }
        return list(out);
    }

    /** BuyEvent / BuyEventemail (paid tickets) and EventRegistration (a free place). */
    private static Object buyEvent(Req r) throws Exception {
        User me = r.me();
        Event e = S.events.get(r.i("event_id", 0));
        if (e == null || e.status != 1) return fail("This event is no longer available");
        int count = Math.max(1, r.i("no_of_tickets", 1));
        if (count > available(e)) return fail("Only " + available(e) + " tickets left");
        Ticket t = new Ticket();
        t.sno = S.nextId();
        t.orderId = "EV" + t.sno;
        t.eventId = e.sno;
        t.buyerId = me.id;
        t.count = count;
        t.cost = r.d("tickets_cost", e.ticketPrice * count);
        t.boughtOn = Store.now();
        t.name = r.p("name");
        t.email = r.p("email");
        t.contact = r.p("contact");
        S.tickets.add(t);
        S.notify(e.ownerId, me.id, 0, 5, me.name + " booked " + count + " for " + e.title);
        return with(with(ok(r.name.equals("EventRegistration") ? "Registered" : "Tickets booked"), "orderid", t.orderId),
                "resultSet", List.of(event(e, r, t)));
    }

    // ---- help posts

    static Map<String, Object> help(Help h, Req r) {
        User u = S.users.get(h.userId);
        boolean own = h.userId == r.meId();
        return obj("feedId", h.id, "userId", h.userId, "fullName", u == null ? "" : u.name,
                "userImage", u == null ? "" : u.profilePic, "status", h.status, "content", h.content,
                "createdOn", h.createdOn, "distance", r.has("lat") ? Math.round(Store.km(r.d("lat", 0), r.d("lon", 0), h.markedLat, h.markedLon) * 100) / 100.0 : 0.0,
                "showContact", h.showContact, "contact", h.showContact == 1 || own ? h.contact : "",
                "postReach", h.reach.size(), "markedLat", h.markedLat, "markedLon", h.markedLon, "urlId", h.urlId);
    }

    private static Object helps(Req r, java.util.function.Predicate<Help> filter) throws Exception {
        User me = r.me();
        boolean timeline = r.name.equals("helpAroundTimeline");
        int wanted = r.i("filter", 0);
        List<Help> rows = new ArrayList<>();
        for (Help h : S.helps.values()) {
            if (h.status == 0 || !filter.test(h) || wanted > 0 && h.status != wanted) continue;
            if (!timeline && Store.km(r.d("lat", 0), r.d("lon", 0), h.markedLat, h.markedLon) > r.d("radius", 10)) continue;
            rows.add(0, h);
        }
        List<Object> out = new ArrayList<>();
        for (Help h : page(rows, x -> x.id, r.i("feedid", -1), r.i("direction", 0), r.i("count", 10))) {
            h.reach.add(me.id);
            out.add(help(h, r));
        }
        return list(out);
    }

    private static Object insertHelp(Req r) throws Exception {
        User me = r.me();
        if (r.p("post_content").isEmpty()) return fail("Write what you need help with");
        if (!S.verifiedPhones.contains(r.p("contact"))) return fail("Please verify your phone number first");
        Help h = new Help();
        h.id = S.nextId();
        h.urlId = "h" + h.id;
        h.userId = me.id;
        h.content = r.p("post_content");
        h.contact = r.p("contact");
        h.showContact = r.i("show_contact", 0);
        h.lat = r.d("lat", 0);
        h.lon = r.d("lon", 0);
        h.markedLat = r.d("post_lat", h.lat);
        h.markedLon = r.d("post_lon", h.lon);
        h.createdOn = Store.now();
        S.helps.put(h.id, h);
        return with(ok("Your help request is posted"), "feedId", h.id);
    }
}
