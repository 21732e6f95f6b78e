/*
 * Stand-in for the school's PHP server, which can't be had (it is not served by any registry; written
 * for this project). One HTTPS server (JDK com.sun.net.httpserver) on 127.0.0.1:443 answers for
 * www.college.example and www.campus-portal.example (the JVM maps both names to 127.0.0.1 with
 * -Djdk.net.hosts.file and trusts the certificate with -Djavax.net.ssl.trustStore; see shared BUILD.md §8).
 * It serves every script the app calls, under /portal/apptest/, /app/apptest/ and /json/, plus the files
 * it lists under /portal/files/ and the video and live-class pages under /portal/video/ and /portal/live/.
 * Each reply is computed from the request's parameters (query and form) and the seeded store in
 * stubs/server/school.json; the write scripts change the store in memory and reset() reloads the file.
 *
 * Tests: SchoolServer.start() (once per JVM), SchoolServer.reset(), SchoolServer.rows(table),
 * SchoolServer.user(idd), SchoolServer.session(idd).
 * By hand (as root, from the project folder, after a test build made target/test-tls/server.p12):
 *   java -cp <test class path> schoolserver.SchoolServer [path/to/server.p12]
 */
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class SchoolServer {
    static final String HOST = "https://www.college.example";
    static final String FILES = HOST + "/portal/files/";
    private static final Set<String> DIRS = Set.of("/portal/apptest/", "/app/apptest/", "/json/");
    private static final char[] PASS = "changeit".toCharArray();

    private record Reply(int status, String type, byte[] body) {}

    private SchoolServer() {}

    public static void main(String[] args) throws InterruptedException {
        if (args.length > 0) start(args[0]); else start();
        System.out.println("school server: https://www.college.example/ and https://www.campus-portal.example/ on 127.0.0.1:443");
        Thread.currentThread().join();
    }

    // ---- life cycle and the accessors for tests ----

    /** Starts the server once per JVM, with the key store System.getProperty("test.tls.dir") + "/server.p12". */
    public static void start() {
        start(System.getProperty("test.tls.dir", "target/test-tls") + "/server.p12");
    }

    public static void start(String keyStore) {
        Map<String, Object> s = shared();
        synchronized (s) {
            if (s.containsKey("server")) return;
            if (!s.containsKey("db")) load(s);
            try {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(keyStore)) { ks.load(in, PASS); }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, PASS);
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(kmf.getKeyManagers(), null, null);
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                server.setHttpsConfigurator(new HttpsConfigurator(ctx));
                server.createContext("/", SchoolServer::serve);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "school-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                s.put("server", server);
            } catch (Exception e) {
                throw new IllegalStateException("school server did not start: " + e, e);
            }
        }
    }

    /** Reloads the store from the data file (stubs/server/school.json, or -Dschool.data), dropping every write. */
    public static void reset() {
        Map<String, Object> s = shared();
        synchronized (s) { load(s); }
    }

    /** A copy of the rows of a table of the store as it is now (e.g. "chats", "leave", "marks", "sms", "answers"). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> rows(String table) {
        Map<String, Object> s = shared();
        synchronized (s) { return (List<Map<String, Object>>) Json.parse(Json.write(t(table))); }
    }

    /** The seeded user with this idd ("1" student, "4" teacher, "3" admin, "5" chairman): mobile, password, school_code. */
    public static Map<String, String> user(String idd) {
        Map<String, Object> s = shared();
        synchronized (s) {
            for (Map<String, Object> u : t("users"))
                if (idd.equals(str(obj(u, "session").get("idd"))))
                    return Map.of("mobile", str(u.get("mobile")), "password", str(u.get("password")), "school_code", str(u.get("school_code")));
            throw new IllegalArgumentException("no seeded user with idd " + idd);
        }
    }

    /** The login entry (session) that login.php gives the user with this idd. */
    public static Map<String, String> session(String idd) {
        Map<String, String> u = user(idd);
        Map<String, Object> s = shared();
        synchronized (s) {
            Map<String, String> out = new LinkedHashMap<>();
            login(u.get("mobile"), u.get("password"), null).forEach((k, v) -> out.put(k, str(v)));
            return out;
        }
    }

    // The state lives in the system properties, so that test classes run in other Robolectric class
    // loaders share the one server and store. Its values are JDK types only.
    @SuppressWarnings("unchecked")
    private static Map<String, Object> shared() {
        Properties p = System.getProperties();
        synchronized (p) {
            return (Map<String, Object>) p.computeIfAbsent("schoolserver.state", k -> new ConcurrentHashMap<String, Object>());
        }
    }

    private static void load(Map<String, Object> s) {
        try {
            String path = System.getProperty("school.data", "stubs/server/school.json");
            s.put("db", Json.parse(Files.readString(Paths.get(path), UTF_8)));
            s.put("files", new ConcurrentHashMap<String, byte[]>());
        } catch (IOException e) {
            throw new IllegalStateException("school server data file: " + e, e);
        }
    }

    // ---- HTTP ----

    private static void serve(HttpExchange ex) throws IOException {
        Reply r;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> q = new LinkedHashMap<>();
            Map<String, byte[]> parts = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), q, true);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/form-data")) multipart(body, ct, q, parts);
            else form(new String(body, UTF_8), q, false);
            Map<String, Object> s = shared();
            synchronized (s) { r = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), q, parts); }
        } catch (RuntimeException e) {
            r = text(500, "server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(r.body); }
    }

    private static void form(String s, Map<String, String> q, boolean query) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            String k = dec(e < 0 ? kv : kv.substring(0, e)), v = e < 0 ? "" : dec(kv.substring(e + 1));
            // ViewStudentAttendance sends school_code='X'
            if (query && v.length() > 1 && v.startsWith("'") && v.endsWith("'")) v = v.substring(1, v.length() - 1);
            q.put(k, v);
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private static void multipart(byte[] body, String ct, Map<String, String> q, Map<String, byte[]> parts) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!b.find()) return;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            Matcher n = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(ISO_8859_1);
            if (head.contains("filename=")) parts.put(n.group(1), bytes);
            else q.put(n.group(1), new String(bytes, UTF_8));
        }
    }

    private static Reply route(String method, String path, Map<String, String> q, Map<String, byte[]> parts) {
        if (path.startsWith("/portal/files/")) return file(path.substring("/portal/files/".length()));
        if (path.startsWith("/portal/video/") || path.startsWith("/portal/live/")) return videoPage(path.substring(path.lastIndexOf('/') + 1));
        int slash = path.lastIndexOf('/');
        if (!DIRS.contains(path.substring(0, slash + 1))) return text(404, "not found: " + path);
        return script(path.substring(slash + 1), method, q, parts);
    }

    // ---- the scripts ----

    private static Reply script(String name, String method, Map<String, String> q, Map<String, byte[]> parts) {
        switch (name) {
            // school config: {"school":[{sname,scode,id,loginurl,...the 14 URL keys}]}; school_code in the query (plain or 'quoted') or form schoolCode
            case "json_code.php": {
                String code = has(q, "school_code") ? q.get("school_code") : q.getOrDefault("schoolCode", "");
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> sc : t("schools"))
                    if (code.equals(str(sc.get("scode")))) { Map<String, Object> c = new LinkedHashMap<>(sc); c.remove("session"); out.add(c); }
                return json("school", out);
            }
            // mobile, password [, school_code] -> {"login":[{session keys, all strings}]} or {"login":[]}
            case "login.php": {
                Map<String, Object> s = login(q.get("mobile"), q.get("password"), q.get("school_code"));
                return json("login", s == null ? List.of() : List.of(s));
            }
            // {"video":[{n_date, subject}]} one row per subject
            case "json_code_board_examclass.php": return subjects(videos("vimeo", q, "class", "section", "type=vtype"));
            case "json_code_entrance_examclass.php": return subjects(videos("entrance", q, "class", "section", "type=vtype"));
            case "json_code_revisitclass.php": return subjects(videos("revisit", q, "class", "section", "type=vtype"));
            // without subject: subjects; with subject: {"video":[{n_sub (chapter), n_date}]}
            case "json_code_board_vfx.php": {
                List<Map<String, Object>> v = videos("board_vfx", q, "class", "section", "subject");
                return has(q, "subject") ? chapters(v) : subjects(v);
            }
            case "json_code_entrance_examsubject.php": return chapters(videos("entrance", q, "class", "section", "subject", "type=vtype"));
            // videos: {"video":[{n_date, subject, n_sub (title), fileUrl (the video URL), n_id, type (the video's link, else the video URL)}]}
            case "json_code_board_vfxchapter.php": return videoList(videos("board_vfx", q, "class", "section", "subject", "chapter"));
            case "json_code_entrance_examchapter.php": return videoList(videos("entrance", q, "class", "section", "subject", "chapter"));
            case "json_code_revisitsubject.php": return videoList(videos("revisit", q, "class", "section", "subject", "type=vtype"));
            // Viewvimeovideo: class&section&subject[&type] -> video rows as above; SubjectVimeovideo: class&section -> one row per subject (same keys)
            case "json_code_vimeo_video.php": {
                List<Map<String, Object>> v = videos("vimeo", q, "class", "section", "subject", "type=vtype");
                return has(q, "subject") ? videoList(v) : videoList(distinct(v, "subject"));
            }
            // {"video":[{n_date, n_sub (title), file (video URL), n_id}]}
            case "json_code_youtube.php": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> r : videos("youtube", q, "class", "section"))
                    out.add(row("n_date", r.get("date"), "n_sub", r.get("title"), "file", HOST + "/portal/video/" + r.get("id"), "n_id", r.get("id")));
                return json("video", out);
            }
            // {"video":[{n_date, n_sub (subject), n_id (start time), fileUrl (end time), type (class link: the row's link, else one made from its id)}]}, one row per subject without subject
            case "json_code_online_class.php": {
                List<Map<String, Object>> v = videos("online", q, "class", "section", "subject");
                if (!has(q, "subject")) v = distinct(v, "subject");
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> r : v)
                    out.add(row("n_date", r.get("date"), "n_sub", r.get("subject"), "n_id", r.get("start"), "fileUrl", r.get("end"), "type", r.getOrDefault("link", HOST + "/portal/live/" + r.get("id"))));
                return json("video", out);
            }
            // className&section -> {"StudentNotes":[{subject}]}; + subject -> {"StudentNotes":[{file (URL), fileName, class, subject}]}
            case "json_code_notes.php": return notes("notes", q);
            case "entranceexamnotes.php": return notes("entrance", q);
            // class&section&type=Message|Images -> {"StudentAssignment":[{n_date, n_sub, n_mes, n_id, img (image URL or "")}]}
            case "json_code_circulars.php": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> r : where("circulars", q, "class", "section", "type"))
                    out.add(row("n_date", r.get("date"), "n_sub", r.get("subject"), "n_mes", r.get("message"), "n_id", r.get("id"),
                            "img", str(r.get("img")).isEmpty() ? "" : FILES + r.get("img")));
                return json("StudentAssignment", out);
            }
            // studentid&school_code -> {"Attendance":[{Month (yyyy-MM), ClassTaken, Present, absent, percent}]}
            case "json_attendance_mysql.php": return json("Attendance", schoolOk(q) ? months(q.get("studentid")) : List.of());
            // ViewStudentIndiviAtten: studentid&school_code&month (yyyy-MM) -> {"Attendance":[{date, day, status (Present|Absent)}]}
            case "json_attendance_day.php": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> r : where("attendance", q, "studentid=student_id"))
                    if (schoolOk(q) && str(r.get("date")).startsWith(q.getOrDefault("month", "")))
                        out.add(row("date", r.get("date"), "day", day(str(r.get("date"))), "status", r.get("status")));
                return json("Attendance", out);
            }
            // id&school_code -> an HTML page: a bar per month
            case "att_app_graph.php": {
                StringBuilder b = new StringBuilder("<html><body><h3>Attendance</h3><table>");
                for (Map<String, Object> m : schoolOk(q) ? months(q.get("id")) : List.<Map<String, Object>>of())
                    b.append("<tr><td>").append(m.get("Month")).append("</td><td><div style=\"background:#2E7DA3;width:")
                            .append(m.get("percent")).append("px\">&nbsp;</div></td><td>").append(m.get("percent")).append("%</td></tr>");
                return html(b.append("</table></body></html>").toString());
            }
            // studentid -> {"Total":[{fee,t_fee}],"paidFee":[{p_amt}],"paidFeeTrans":[{p_amt}],"Balance":[{amount (overall balance)}]}
            case "json_admin_student_fee.php": {
                long[] f = fees(q.get("studentid"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Total", List.of(row("fee", f[0], "t_fee", f[1])));
                m.put("paidFee", List.of(row("p_amt", f[2])));
                m.put("paidFeeTrans", List.of(row("p_amt", f[3])));
                m.put("Balance", List.of(row("amount", f[0] + f[1] - f[2] - f[3])));
                return ok(m);
            }
            // school_code&studentid -> {"data":[{balance (transport), balance1 (fees)}]}
            case "takingBalanceOverallTrans.php": {
                long[] f = fees(q.get("studentid"));
                return json("data", schoolOk(q) ? List.of(row("balance", f[1] - f[3], "balance1", f[0] - f[2])) : List.of());
            }
            // school_code -> {"classSection":[{fee_h}]} the school's fee heads
            case "feeHead.php": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> r : distinct(t("fees"), "head"))
                    if (schoolOk(q)) out.add(row("fee_h", r.get("head")));
                return json("classSection", out);
            }
            // dayWiseHead: school_code&date&head -> {"collection":[{receipt, student_id, student_name, class, section, head, amount, date, mode}]}
            case "dayWiseHead.php": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> p : where("payments", q, "date", "head")) {
                    Map<String, Object> st = find("students", "id", p.get("student_id"));
                    if (st == null || (has(q, "school_code") && !q.get("school_code").equals(st.get("school_code")))) continue;
                    out.add(row("receipt", p.get("receipt"), "student_id", p.get("student_id"), "student_name", st.get("name"), "class", st.get("class"),
                            "section", st.get("section"), "head", p.get("head"), "amount", p.get("amount"), "date", p.get("date"), "mode", p.get("mode")));
                }
                return json("collection", out);
            }
            // stu_id&tech_id -> {"chatView":[{id (teacher), id2 (student), user1, user2, message, times, identApp ("No" = from the teacher)}]}
            case "json_chat_view.php": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : where("chats", q, "stu_id", "tech_id=teach_id")) {
                    boolean fromTeacher = "teacher".equals(c.get("sender"));
                    String st = name("students", "id", c.get("stu_id")), te = name("staff", "teach_id", c.get("teach_id"));
                    out.add(row("id", c.get("teach_id"), "id2", c.get("stu_id"), "user1", fromTeacher ? te : st, "user2", fromTeacher ? st : te,
                            "message", c.get("message"), "times", c.get("times"), "identApp", fromTeacher ? "No" : "Yes"));
                }
                return json("chatView", out);
            }
            // stu_id, teach_id, msg, chat_id -> plain text; the message joins the chat
            case "ChatStuApp.php": return chat(q.get("stu_id"), q.get("teach_id"), q.get("msg"), q.getOrDefault("chat_id", "1"));
            // stu_id, teach_id (= the class), msg -> plain text; the message goes to the class teacher's chat
            case "ChatStuAppNew.php": {
                Map<String, Object> st = find("students", "id", q.get("stu_id"));
                String teacher = q.get("teach_id");
                for (Map<String, Object> s : t("staff"))
                    if (str(s.get("class")).equals(q.get("teach_id")) && (st == null || str(s.get("section")).equals(st.get("section")))) teacher = str(s.get("teach_id"));
                return chat(q.get("stu_id"), teacher, q.get("msg"), "1");
            }
            // [school_code] -> {"StudentChat":[{t_fname, teach_id, final_file (photo URL)}]} the teaching staff
            case "teacherChatView.php": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> s : where("staff", q, "staff:teaching", "school_code"))
                    out.add(row("t_fname", s.get("t_fname") + " " + s.get("t_lname"), "teach_id", s.get("teach_id"), "final_file", FILES + s.get("photo")));
                return json("StudentChat", out);
            }
            // teach_id -> {"teachView":[{t_fname, t_lname, t_fathername, t_mothername, t_dob, t_tadd, t_padd, t_mobile, t_email, post, sub, final_file}]}
            case "json_code_teach_view.php": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> s : where("staff", q, "teach_id")) {
                    Map<String, Object> m = pick(s, "t_fname", "t_lname", "t_fathername", "t_mothername", "t_dob", "t_tadd", "t_padd", "t_mobile", "t_email", "post", "sub");
                    m.put("final_file", FILES + s.get("photo"));
                    out.add(m);
                }
                return json("teachView", out);
            }
            // ViewAssignentsToDelete: [class, section, teach_id] -> {"StudentAssignment":[{class, section, sub, ass, date, id}]}
            // AssignmentMenu (config assigmentPageUrl): class&section -> the same rows
            case "json_code_assignment_view.php":
            case "app_assignment.php": return list("StudentAssignment", where("assignments", q, "class", "section", "teach_id"), "class", "section", "sub", "ass", "date", "id");
            // AssignmentImages (config assignmentImg): class&section -> {"StudentAssignment":[{id, sub, date, fileName, file (URL)}]} assignments with a file
            case "app_assignment_img.php": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> a : where("assignments", q, "class", "section"))
                    if (!str(a.get("file")).isEmpty())
                        out.add(row("id", a.get("id"), "sub", a.get("sub"), "date", a.get("date"), "fileName", a.get("file"), "file", FILES + a.get("file")));
                return json("StudentAssignment", out);
            }
            // id -> plain text; the assignment is gone
            case "delete_assign_app.php": return text(200, t("assignments").removeIf(a -> str(a.get("id")).equals(q.get("id"))) ? "Assignment Deleted" : "No such assignment");
            // class&section -> {"eventsView":[{test_id, sub_id, test_name, subject}]} one row per subject
            case "json_code_subject_test.php": return list("eventsView", distinct(where("tests", q, "class", "section"), "subject"), "test_id", "sub_id", "test_name", "subject");
            // class&section&testId -> {"eventsView":[{test_id, test_name, subject, total_que, duration, sub_id}]} the tests of testId's subject
            case "json_code_subject_testtest.php": {
                Map<String, Object> test = find("tests", "test_id", q.get("testId"));
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> r : where("tests", q, "class", "section"))
                    if (test == null ? !has(q, "testId") : test.get("subject").equals(r.get("subject"))) {
                        Map<String, Object> m = pick(r, "test_id", "test_name", "subject", "duration", "sub_id");
                        m.put("total_que", String.valueOf(where("questions", Map.of("test_id", str(r.get("test_id"))), "test_id").size()));
                        out.add(m);
                    }
                return json("eventsView", out);
            }
            // test_id -> {"eventsView":[{q_id, que_desc, ans1, ans2, ans3, ans4}]}
            case "json_select_quetion.php": return list("eventsView", where("questions", q, "test_id"), "q_id", "que_desc", "ans1", "ans2", "ans3", "ans4");
            // SelectTestName (GET): class&section -> {"classSection":[{class_title (a test's title, no spaces: the app sends it unencoded), test_id, test_name}]}
            case "selectTest.php": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> r : where("tests", q, "class", "section")) out.add(row("class_title", r.get("title"), "test_id", r.get("test_id"), "test_name", r.get("test_name")));
                return json("classSection", out);
            }
            // pref TEACHERFILEUPLOAD: multipart POST, query classs (a class_title), file part pdf, field name -> plain text;
            // the paper joins the notes of the test's class, section and subject (json_code_notes.php) and the "uploads" table
            case "upload_test_paper.php": return upload(q, parts.get("pdf"));
            // pref app_exam: GET testid&id&class&section -> the test as an HTML form; POST (the form) -> answers recorded, the score page
            case "online_exam.php": return "POST".equals(method) ? examAnswers(q) : examPage(q);
            // pref exammarks / TEACHERVIEW: [studentid] [class] [section] -> {"marks":[{id, student_id, student_name, class, section, exam, subject, marks, max_marks, date}]}
            case "exam_marks_view.php": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> m : where("marks", q, "studentid=student_id")) {
                    Map<String, Object> st = find("students", "id", m.get("student_id"));
                    if (st == null || (has(q, "class") && !q.get("class").equals(st.get("class")))
                            || (has(q, "section") && !q.get("section").equals(st.get("section")))) continue;
                    out.add(row("id", m.get("id"), "student_id", m.get("student_id"), "student_name", st.get("name"), "class", st.get("class"), "section", st.get("section"),
                            "exam", m.get("exam"), "subject", m.get("subject"), "marks", m.get("marks"), "max_marks", m.get("max_marks"), "date", m.get("date")));
                }
                return json("marks", out);
            }
            // pref TEACHEREXAM (AddExam): POST studentid, exam, subject, marks, max_marks [, date] -> plain text "Marks Added"
            case "exam_marks_add.php": {
                t("marks").add(row("id", nextId("marks"), "student_id", q.get("studentid"), "exam", q.get("exam"), "subject", q.get("subject"),
                        "marks", q.get("marks"), "max_marks", q.get("max_marks"), "date", has(q, "date") ? q.get("date") : LocalDate.now().toString()));
                return text(200, "Marks Added");
            }
            // EditEventApp (fixed /app/apptest/): id&school_code -> {"eventsView":[{id, event, description, date, from_time, to_time}]}
            // ViewEvent: school_code -> the school's events, same rows
            case "app_update_event.php":
            case "json_code_events.php": return list("eventsView", where("events", q, "id", "school_code"), "id", "event", "description", "date", "from_time", "to_time");
            // id -> plain text; the event is gone
            case "deleteEventApp.php": return text(200, t("events").removeIf(e -> str(e.get("id")).equals(q.get("id"))) ? "Event Deleted Successfully" : "No such event");
            // id, event, description, date, time_from, time_until -> plain text; the event is changed
            case "updateEventApp.php": {
                Map<String, Object> e = find("events", "id", q.get("id"));
                if (e == null) return text(200, "No such event");
                for (String[] kf : new String[][]{{"event", "event"}, {"description", "description"}, {"date", "date"}, {"time_from", "from_time"}, {"time_until", "to_time"}})
                    if (has(q, kf[0])) e.put(kf[1], q.get(kf[0]));
                return text(200, "Event Updated Successfully");
            }
            // stu_id, date, num_days, from_date, to_date, reason -> plain text; a Pending leave request of stu_id
            case "app_leave_parentold.php": {
                t("leave").add(row("id", nextId("leave"), "stu_id", q.get("stu_id"), "date", has(q, "date") ? q.get("date") : LocalDate.now().toString(),
                        "num_days", q.getOrDefault("num_days", ""), "from_date", q.get("from_date"), "to_date", q.get("to_date"), "reason", q.get("reason"), "status", "Pending"));
                return text(200, "Leave Applied Successfully");
            }
            // LeaveRequestAll (leaveall): id -> {"leave":[{id, stu_id, date, num_days, from_date, to_date, reason, status}]}
            case "app_leave_all.php": return list("leave", where("leave", q, "id=stu_id"), "id", "stu_id", "date", "num_days", "from_date", "to_date", "reason", "status");
            // AppointmentPareAll (appointmentall): id -> {"appointment":[{id, stu_id, teacher, date, time, purpose, status}]}
            case "app_appointment_all.php": return list("appointment", where("appointments", q, "id=stu_id"), "id", "stu_id", "teacher", "date", "time", "purpose", "status");
            // DailyStudentTimeTable (dailytimetable): class&section[&day] -> {"timetable":[{day, period, time, subject, teacher}]}
            case "daily_timetable.php": return list("timetable", where("timetable", q, "class", "section", "day"), "day", "period", "time", "subject", "teacher");
            // staff=teaching|nonteaching, school_code, message -> plain text "Message sent to N staff" of that school (recorded in "sms")
            case "staff_sms.php": {
                List<Map<String, Object>> staff = where("staff", q, "staff", "school_code");
                t("sms").add(row("id", nextId("sms"), "staff", q.get("staff"), "message", q.get("message"), "recipients", String.valueOf(staff.size()), "date", now()));
                return text(200, "Message sent to " + staff.size() + " staff");
            }
            default: return text(404, "no such script: " + name);
        }
    }

    private static Map<String, Object> login(String mobile, String password, String school) {
        for (Map<String, Object> u : t("users")) {
            if (mobile == null || !mobile.equals(u.get("mobile")) || !str(u.get("password")).equals(password)) continue;
            if (school != null && !school.isEmpty() && !school.equals(u.get("school_code"))) continue;
            Map<String, Object> sc = find("schools", "scode", u.get("school_code")), s = new LinkedHashMap<>();
            sc.forEach((k, v) -> { if (str(v).startsWith("https://")) s.put(k, v); });
            s.putAll(obj(sc, "session"));
            s.putAll(obj(u, "session"));
            return s;
        }
        return null;
    }

    private static List<Map<String, Object>> videos(String kind, Map<String, String> q, String... conds) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : where("videos", q, conds)) if (kind.equals(r.get("kind"))) out.add(r);
        return out;
    }

    private static Reply subjects(List<Map<String, Object>> v) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : distinct(v, "subject")) out.add(row("n_date", r.get("date"), "subject", r.get("subject")));
        return json("video", out);
    }

    private static Reply chapters(List<Map<String, Object>> v) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : distinct(v, "chapter")) out.add(row("n_sub", r.get("chapter"), "n_date", r.get("date")));
        return json("video", out);
    }

    private static Reply videoList(List<Map<String, Object>> v) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : v)
            out.add(row("n_date", r.get("date"), "subject", r.get("subject"), "n_sub", r.get("title"), "fileUrl", HOST + "/portal/video/" + r.get("id"),
                    "n_id", r.get("id"), "type", r.getOrDefault("link", HOST + "/portal/video/" + r.get("id"))));
        return json("video", out);
    }

    private static Reply videoPage(String id) {
        Map<String, Object> v = find("videos", "id", id);
        if (v == null) return text(404, "no such video");
        return html("<html><body><h2>" + esc(v.get("title")) + "</h2><p>" + esc(v.get("subject")) + ", " + esc(v.get("date")) + "</p></body></html>");
    }

    private static Reply notes(String kind, Map<String, String> q) {
        List<Map<String, Object>> rows = where("notes", q, "kind:" + kind, "className=class", "section", "subject");
        List<Object> out = new ArrayList<>();
        if (!has(q, "subject")) for (Map<String, Object> r : distinct(rows, "subject")) out.add(row("subject", r.get("subject")));
        else for (Map<String, Object> r : rows)
            out.add(row("file", FILES + r.get("fileName"), "fileName", r.get("fileName"), "class", r.get("class"), "subject", r.get("subject")));
        return json("StudentNotes", out);
    }

    private static List<Map<String, Object>> months(String studentId) {
        Map<String, long[]> m = new LinkedHashMap<>();
        for (Map<String, Object> r : where("attendance", Map.of("s", str(studentId)), "s=student_id")) {
            long[] c = m.computeIfAbsent(str(r.get("date")).substring(0, 7), k -> new long[2]);
            c[0]++;
            if ("Present".equals(r.get("status"))) c[1]++;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        m.forEach((month, c) -> out.add(row("Month", month, "ClassTaken", c[0], "Present", c[1], "absent", c[0] - c[1], "percent", Math.round(100.0 * c[1] / c[0]))));
        return out;
    }

    /** fee, transport fee, paid fee, paid transport fee of a student */
    private static long[] fees(String studentId) {
        long[] f = new long[4];
        for (Map<String, Object> r : t("fees"))
            if (str(r.get("student_id")).equals(studentId)) f["yes".equals(r.get("transport")) ? 1 : 0] += Long.parseLong(str(r.get("amount")));
        for (Map<String, Object> p : t("payments")) {
            if (!str(p.get("student_id")).equals(studentId)) continue;
            boolean transport = false;
            for (Map<String, Object> r : t("fees"))
                if (str(r.get("student_id")).equals(studentId) && str(r.get("head")).equals(p.get("head"))) transport = "yes".equals(r.get("transport"));
            f[transport ? 3 : 2] += Long.parseLong(str(p.get("amount")));
        }
        return f;
    }

    private static Reply chat(String stu, String teach, String msg, String chatId) {
        if (find("students", "id", stu) == null || find("staff", "teach_id", teach) == null || msg == null || msg.isBlank())
            return text(200, "Message not sent");
        t("chats").add(row("id", nextId("chats"), "stu_id", stu, "teach_id", teach, "sender", "student", "message", msg.trim(), "times", now(), "chat_id", chatId));
        return text(200, "Message Sent Successfully");
    }

    private static Reply upload(Map<String, String> q, byte[] pdf) {
        if (pdf == null || pdf.length == 0) return text(200, "Upload failed: no pdf part");
        String base = (has(q, "name") ? q.get("name") : "test_paper").replaceAll("[^A-Za-z0-9_.-]", "_").replaceAll("\\.pdf$", "");
        String fileName = base + ".pdf";
        for (int k = 2; listed(fileName); k++) fileName = base + "_" + k + ".pdf";
        @SuppressWarnings("unchecked") Map<String, byte[]> files = (Map<String, byte[]>) shared().get("files");
        files.put(fileName, pdf);
        Map<String, Object> test = find("tests", "title", q.get("classs"));
        t("notes").add(row("kind", "notes", "class", test == null ? q.getOrDefault("classs", "") : test.get("class"), "section", test == null ? "" : test.get("section"),
                "subject", test == null ? "Test Papers" : test.get("subject"), "fileName", fileName, "date", LocalDate.now().toString()));
        t("uploads").add(row("id", nextId("uploads"), "classs", q.getOrDefault("classs", ""), "name", q.getOrDefault("name", ""), "fileName", fileName,
                "size", String.valueOf(pdf.length), "date", now()));
        return text(200, "Uploaded Successfully");
    }

    private static Reply examPage(Map<String, String> q) {
        List<Map<String, Object>> tests = where("tests", q, "testid=test_id", "class", "section");
        if (tests.isEmpty() || !has(q, "testid")) return html("<html><body><p>No such test for this class.</p></body></html>");
        Map<String, Object> test = tests.get(0);
        StringBuilder b = new StringBuilder("<html><body><h2>").append(esc(test.get("test_name"))).append("</h2><p>")
                .append(esc(test.get("subject"))).append(", ").append(esc(test.get("duration"))).append(" minutes</p><form method=\"post\" action=\"online_exam.php\">");
        for (String k : new String[]{"testid", "id", "class", "section"})
            b.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(esc(q.getOrDefault(k, ""))).append("\">");
        int n = 0;
        for (Map<String, Object> qu : where("questions", q, "testid=test_id")) {
            b.append("<p>").append(++n).append(". ").append(esc(qu.get("que_desc"))).append("</p>");
            for (int a = 1; a <= 4; a++)
                b.append("<label><input type=\"radio\" name=\"q").append(qu.get("q_id")).append("\" value=\"").append(a).append("\"> ")
                        .append(esc(qu.get("ans" + a))).append("</label><br>");
        }
        return html(b.append("<p><input type=\"submit\" value=\"Submit\"></p></form></body></html>").toString());
    }

    private static Reply examAnswers(Map<String, String> q) {
        Map<String, Object> test = find("tests", "test_id", q.get("testid"));
        if (test == null) return html("<html><body><p>No such test.</p></body></html>");
        int score = 0, total = 0;
        StringBuilder given = new StringBuilder(), b = new StringBuilder();
        for (Map<String, Object> qu : where("questions", q, "testid=test_id")) {
            String a = q.getOrDefault("q" + qu.get("q_id"), "");
            boolean right = a.equals(qu.get("answer"));
            total++;
            if (right) score++;
            given.append(given.length() == 0 ? "" : ",").append(qu.get("q_id")).append(':').append(a);
            b.append("<li>").append(esc(qu.get("que_desc"))).append(": ").append(right ? "correct" : "wrong").append("</li>");
        }
        t("answers").add(row("id", nextId("answers"), "test_id", test.get("test_id"), "student_id", q.getOrDefault("id", ""), "answers", given.toString(),
                "score", String.valueOf(score), "total", String.valueOf(total), "date", now()));
        return html("<html><body><h2>" + esc(test.get("test_name")) + "</h2><h3>Score: " + score + " / " + total + "</h3><ol>" + b + "</ol></body></html>");
    }

    private static Reply file(String name) {
        @SuppressWarnings("unchecked") Map<String, byte[]> files = (Map<String, byte[]>) shared().get("files");
        byte[] up = files.get(name);
        if (up != null) return new Reply(200, "application/pdf", up);
        if (!listed(name)) return text(404, "no such file");
        if (name.endsWith(".pdf")) return new Reply(200, "application/pdf", pdf(name));
        if (name.endsWith(".png")) return new Reply(200, "image/png", png(name));
        return text(404, "no such file");
    }

    /** whether a row of the store names this file */
    private static boolean listed(String name) {
        for (Object table : db().values())
            if (table instanceof List<?> l)
                for (Object r : l) if (r instanceof Map<?, ?> m && m.containsValue(name)) return true;
        return false;
    }

    /** a one-page PDF that shows its own name */
    private static byte[] pdf(String title) {
        String stream = "BT /F1 14 Tf 20 70 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 144] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[objs.length];
        for (int k = 0; k < objs.length; k++) {
            off[k] = b.length();
            b.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(ISO_8859_1);
    }

    /** a 48x48 PNG of one colour taken from the name */
    private static byte[] png(String name) {
        int w = 48, h = 48, rgb = name.hashCode();
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int p = 0; p < raw.length; ) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) { raw[p++] = (byte) (rgb >> 16); raw[p++] = (byte) (rgb >> 8); raw[p++] = (byte) rgb; }
        }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream(), o = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); }
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return o.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        o.write(ByteBuffer.allocate(4).putInt(data.length).array());
        o.write(type.getBytes(ISO_8859_1));
        o.write(data);
        o.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- store helpers ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> db() { return (Map<String, Object>) shared().get("db"); }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> t(String table) {
        return (List<Map<String, Object>>) db().computeIfAbsent(table, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Map<String, Object> r, String key) { return (Map<String, Object>) r.get(key); }

    /**
     * The rows of a table that match the request. Each condition is "param=field", "name" (param and
     * field alike) or "field:value" (fixed); a param that is absent or empty does not filter.
     */
    private static List<Map<String, Object>> where(String table, Map<String, String> q, String... conds) {
        List<Map<String, Object>> out = new ArrayList<>();
        rows:
        for (Map<String, Object> r : t(table)) {
            for (String c : conds) {
                int fixed = c.indexOf(':'), eq = c.indexOf('=');
                String field = fixed > 0 ? c.substring(0, fixed) : eq > 0 ? c.substring(eq + 1) : c;
                String v = fixed > 0 ? c.substring(fixed + 1) : q.get(eq > 0 ? c.substring(0, eq) : c);
                if (v != null && !v.isEmpty() && !v.equals(str(r.get(field)))) continue rows;
            }
            out.add(r);
        }
        return out;
    }

    private static Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> r : t(table)) if (value != null && str(value).equals(str(r.get(field)))) return r;
        return null;
    }

    private static String name(String table, String field, Object value) {
        Map<String, Object> r = find(table, field, value);
        return r == null ? "" : r.containsKey("name") ? str(r.get("name")) : r.get("t_fname") + " " + r.get("t_lname");
    }

    private static List<Map<String, Object>> distinct(List<Map<String, Object>> rows, String field) {
        Map<String, Map<String, Object>> first = new LinkedHashMap<>();
        for (Map<String, Object> r : rows) first.putIfAbsent(str(r.get(field)), r);
        return new ArrayList<>(first.values());
    }

    private static Map<String, Object> pick(Map<String, Object> r, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, str(r.get(k)));
        return m;
    }

    /** a row from key, value pairs; values become strings */
    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], str(kv[k + 1]));
        return m;
    }

    private static String nextId(String table) {
        long max = 0;
        for (Map<String, Object> r : t(table))
            if (str(r.get("id")).matches("\\d+")) max = Math.max(max, Long.parseLong(str(r.get("id"))));
        return String.valueOf(max + 1);
    }

    private static boolean schoolOk(Map<String, String> q) {
        return !has(q, "school_code") || find("schools", "scode", q.get("school_code")) != null;
    }

    private static boolean has(Map<String, String> q, String k) { return q.get(k) != null && !q.get(k).isEmpty(); }

    private static String str(Object o) { return o == null ? "" : o.toString(); }

    private static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")); }

    private static String day(String date) {
        try {
            String d = LocalDate.parse(date).getDayOfWeek().toString();
            return d.charAt(0) + d.substring(1).toLowerCase();
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String esc(Object o) {
        return str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** {"array":[the rows with these keys]} */
    private static Reply list(String array, List<Map<String, Object>> rows, String... keys) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows) out.add(pick(r, keys));
        return json(array, out);
    }

    private static Reply json(String array, List<?> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(array, rows);
        return ok(m);
    }

    private static Reply ok(Map<String, Object> m) { return new Reply(200, "application/json; charset=UTF-8", Json.write(m).getBytes(UTF_8)); }

    private static Reply html(String s) { return new Reply(200, "text/html; charset=UTF-8", s.getBytes(UTF_8)); }

    private static Reply text(int status, String s) { return new Reply(status, "text/plain; charset=UTF-8", s.getBytes(UTF_8)); }
}
