// Stand-in for the Yucai backend (not the real server): what users do, kept in memory.
package com.drarovik.yucai.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** Accounts, orders, records and the rest; only the server's own thread (or a test holding its lock) touches it. */
final class State {
    static final class User {
        String id, mobile, password, nickname, avatar = "", realname = "";
        int balance;
        final Set<String> openids = new HashSet<>();
    }

    static final class Order {
        String sn, userId, type, targetId, name, img, price, created, paidAt;
        boolean paid;
    }

    /** One answered question in a record. */
    static final class Answer {
        String answer;
        boolean right;
        double score;
        long at;
    }

    /** A practice: a know point's questions (kind "know") or a paper (kind "paper"). */
    static final class Record {
        String id, userId, kind, examId, productId, subjectId, knowId = "", paperId = "", name, created, updated;
        int recordsType, status, useTime;
        List<String> items;
        final Map<String, Answer> answers = new LinkedHashMap<>();

        int wrong() { return (int) answers.values().stream().filter(a -> !a.right).count(); }

        double score() { return answers.values().stream().mapToDouble(a -> a.score).sum(); }
    }

    static final class Note {
        String id, userId, lessonId = "", itemId = "", title, content, created;
        final Set<String> likes = new HashSet<>();
    }

    static final class Comment {
        String id, paperId, userId, content, created;
        final Set<String> likes = new HashSet<>();
    }

    static final class Learn {
        String id, lessonId, classId, updated;
        long seconds;
    }

    static final class Flow {
        String typeName, flowName, amount, created;
    }

    private int seq = 10000;
    long clock;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Record> records = new ArrayList<>();
    final Map<String, LinkedHashSet<String>> favourites = new HashMap<>();
    final List<Note> notes = new ArrayList<>();
    final List<Comment> paperComments = new ArrayList<>();
    final Map<String, Set<String>> bookCommentLikes = new HashMap<>();
    final Map<String, LinkedHashMap<String, Learn>> learns = new HashMap<>();
    final Map<String, List<Flow>> flows = new HashMap<>();
    final Map<String, TreeSet<String>> signDays = new HashMap<>();
    final Map<String, LinkedHashSet<String>> library = new HashMap<>();
    final Map<String, Integer> downloads = new HashMap<>();
    final Map<String, Map<String, String>> signedAgreements = new HashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    final List<Map<String, String>> itemReports = new ArrayList<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();

    String nextId() { return String.valueOf(++seq); }

    User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    <V> V of(Map<String, V> perUser, User u, java.util.function.Supplier<V> empty) {
        return perUser.computeIfAbsent(u.id, k -> empty.get());
    }

    Order paidOrder(User u, String type, String targetId) {
        if (u == null) return null;
        for (Order o : orders) {
            if (o.paid && o.userId.equals(u.id) && o.type.equals(type) && o.targetId.equals(targetId)) return o;
        }
        return null;
    }

    List<Record> recordsOf(User u) {
        List<Record> mine = new ArrayList<>();
        for (Record r : records) if (r.userId.equals(u.id)) mine.add(r);
        return mine;
    }

    /** The user's latest answer to each question, over all records. */
    Map<String, Answer> latestAnswers(User u) {
        Map<String, Answer> latest = new HashMap<>();
        for (Record r : recordsOf(u)) {
            r.answers.forEach((item, a) -> latest.merge(item, a, (old, now) -> now.at >= old.at ? now : old));
        }
        return latest;
    }

    void addFlow(User u, String typeName, int amount) {
        Flow f = new Flow();
        f.typeName = typeName;
        f.flowName = amount >= 0 ? "收入" : "支出";
        f.amount = String.valueOf(Math.abs(amount));
        f.created = StubServer.now();
        u.balance += amount;
        of(flows, u, ArrayList::new).add(0, f);
    }
}
