// Stand-in for the Yucai backend (not the real server): the catalogue, read from stubs/server/catalogue.json.
package com.drarovik.yucai.server;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** What the shop sells and teaches; never changed by requests. */
final class Catalogue {
    static class Item { String id; String name; }
    static final class Exam extends Item { String category; List<Item> subjects; }
    static final class Teacher extends Item { String desc; }
    static final class Lesson extends Item { String duration; boolean free; }
    static final class Klass extends Item { String exam, subject, price, teacher, students, gift_coin, desc; List<Lesson> lessons; }
    static final class Pack extends Item { String exam, price, students, gift_coin, desc; boolean general; List<String> classes; }
    static final class Product extends Item { String exam, price; List<String> subjects; }
    static final class Know extends Item { String product, subject; boolean is_try; List<Know> children = new ArrayList<>(); }
    static final class Question extends Item { String know, title, analysis; int type; List<String> options; List<Integer> answer; }
    static final class Paper extends Item { String product, subject, time; int type; boolean is_try; List<String> items; }
    static final class Book extends Item { String exam, price, author, press, stock, sales, benefit; }
    static final class BookComment { String uuid, book, nickname, comments, create_time; int likes; }
    static final class Doc extends Item { String exam, subject, sort, format, price, create_time; int downloads; }
    static final class Message extends Item { String title, content, create_time; }
    static final class Agreement extends Item { String course, content; }
    static final class Banner { String path, img_url; }

    Map<String, String> version;
    String register_agreement;
    List<Item> categories, paper_types, doc_sorts;
    List<Exam> exams;
    List<Teacher> teachers;
    List<Klass> classes;
    List<Pack> packages;
    List<Product> products;
    List<Know> knows;
    List<Question> questions;
    List<Paper> papers;
    List<Book> books;
    List<BookComment> book_comments;
    List<Doc> documents;
    Map<String, List<Banner>> banners;
    List<Message> messages;
    List<Agreement> agreements;

    /** Every know point, chapters and their sections, with the chapter of each section. */
    final transient Map<String, Know> knowById = new HashMap<>();
    final transient Map<String, Know> parentOf = new HashMap<>();
    final transient Map<String, Item> subjectById = new HashMap<>();
    final transient Map<String, String> examOfSubject = new HashMap<>();

    /** The file named by -Dyucai.catalogue, else stubs/server/catalogue.json under the project dir. */
    static Catalogue load() {
        String named = System.getProperty("yucai.catalogue");
        Path file = named != null ? Paths.get(named) : Paths.get(System.getProperty("user.dir"), "stubs", "server", "catalogue.json");
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Catalogue c = StubServer.GSON.fromJson(in, Catalogue.class);
            for (Know chapter : c.knows) {
                c.knowById.put(chapter.id, chapter);
                for (Know section : chapter.children) {
                    section.product = chapter.product;
                    section.subject = chapter.subject;
                    c.knowById.put(section.id, section);
                    c.parentOf.put(section.id, chapter);
                }
                chapter.is_try = chapter.children.stream().allMatch(k -> k.is_try);
            }
            for (Exam e : c.exams) {
                for (Item s : e.subjects) {
                    c.subjectById.put(s.id, s);
                    c.examOfSubject.put(s.id, e.id);
                }
            }
            return c;
        } catch (IOException e) {
            throw new UncheckedIOException("catalogue not readable: " + file.toAbsolutePath(), e);
        }
    }

    static <T extends Item> T find(List<T> list, String id) {
        for (T t : list) if (t.id.equals(id)) return t;
        return null;
    }

    static <T> List<T> where(List<T> list, Predicate<T> keep) {
        return list.stream().filter(keep).collect(Collectors.toList());
    }

    String subjectName(String id) {
        Item s = subjectById.get(id);
        return s == null ? "" : s.name;
    }

    Klass klass(String id) { return find(classes, id); }

    /** The class that gives this lesson. */
    Klass classOfLesson(String lessonId) {
        for (Klass k : classes) if (find(k.lessons, lessonId) != null) return k;
        return null;
    }

    /** Questions of a know point: its own, or those of all its sections. */
    List<Question> questionsOf(Know k) {
        return where(questions, q -> q.know.equals(k.id) || k.children.stream().anyMatch(c -> c.id.equals(q.know)));
    }

    Question question(String id) { return find(questions, id); }

    Product productOfQuestion(Question q) {
        Know k = knowById.get(q.know);
        return k == null ? null : find(products, k.product);
    }

    Teacher teacher(String name) {
        for (Teacher t : teachers) if (t.name.equals(name)) return t;
        return null;
    }

    List<Pack> packsWith(String classId) { return where(packages, p -> p.classes.contains(classId)); }

    /** Exams of a category id, or the one exam of that id. */
    List<String> examIds(String categoryOrExam) {
        List<String> ids = where(exams, e -> e.category.equals(categoryOrExam)).stream().map(e -> e.id).collect(Collectors.toList());
        if (ids.isEmpty()) ids.add(categoryOrExam);
        return ids;
    }

    /** A course (package or class) as the shop lists it. */
    static String courseType(Item course) { return course instanceof Pack ? "package" : "class"; }

    Item course(String id) {
        Item c = find(packages, id);
        return c != null ? c : klass(id);
    }

    int lessonCount(Item course) {
        if (course instanceof Klass) return ((Klass) course).lessons.size();
        return ((Pack) course).classes.stream().mapToInt(id -> klass(id).lessons.size()).sum();
    }

    int questionCount(Product p) {
        return (int) questions.stream().filter(q -> p.equals(productOfQuestion(q))).count();
    }
}
