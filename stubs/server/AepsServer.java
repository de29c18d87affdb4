/*
 * Stand-in for the app's server, which can't be had here: plain JDK, state in memory, loaded from
 * aeps-data.xml beside this file (users, banks, bank customers and slider images).
 * Run alone from the project's root: java stubs/server/AepsServer.java 8080
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * In-memory HTTP server that answers the app's .aspx requests with small XML bodies built from the
 * parsed data file. handle is synchronized, so the DOM, the OTP map and lastId are used by one
 * request at a time. Balances and counters it changes are never written back to the file, so they
 * reset on restart.
 */
public class AepsServer {
    /**
     * The path is relative to the working directory, so the server has to run from the project
     * root to find aeps-data.xml and the slider images.
     */
    static final File DIR = new File("stubs/server");
    /** The tags that the app's login reads, in the order it reads them. */
    static final String[] LOGIN_TAGS = {"askotp", "otp", "balance", "balance2", "balance3", "usertype", "email", "name",
            "mobile", "f", "s", "p", "r", "color", "news", "MinRet", "MaxRet", "MinDist", "MaxDist", "MinSd", "MaxSd",
            "MinAPIUser", "MaxAPIUser", "MinUser", "MaxUser", "EnableGateway", "PINStatus", "KycStatus", "whatsapp",
            "amobile", "aaddress", "aemail", "wallettype", "shopping", "AePSOnboarding", "fType", "Refercomm", "EnableGateway4"};

    /**
     * Root element of aeps-data.xml. User, bank, customer and slider elements are looked up under
     * it, and its own attributes supply default login values for users that lack them.
     */
    private final Element data;
    private final HttpServer http;
    /**
     * Maps each issued ReqId to the customer it was issued for; an entry is removed only after a
     * matching OTP.
     */
    private final Map<String, Element> otpRequests = new HashMap<>();
    private final Random random = new Random();
    /**
     * Shared counter for both ReqId and TId values; it is pre-incremented, so the first value
     * issued is 1001.
     */
    private int lastId = 1000;

    public static void main(String[] args) throws Exception {
        AepsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in listening at " + server.url());
    }

    /** Starts on this machine's loopback address; port 0 takes a free one. */
    public static AepsServer start(int port) throws Exception {
        return new AepsServer(port);
    }

    private AepsServer(int port) throws Exception {
        // The file is parsed before the port is bound, so a missing or malformed data file fails
        // construction without opening a port.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(DIR, "aeps-data.xml"));
        data = doc.getDocumentElement();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One context serves every path; any exception from handle becomes a 500 whose plain-text
        // body is the exception text.
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        http.start();
    }

    public String url() {
        // Always reports localhost with the bound port, which is how a caller that passed port 0
        // learns the port chosen.
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // Drops the leading slash, so "/login.aspx" becomes "login.aspx", matching the names
        // checked below and the slider image attributes.
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        params.remove("Password"); // taken from the POST body only, never from the URL
        if ("POST".equals(exchange.getRequestMethod())) {
            // Body fields are added after query fields, so a body field overrides a query value of
            // the same name.
            params.putAll(form(new String(readAll(exchange), StandardCharsets.UTF_8)));
        }
        // Image requests are served before any credential check when the path equals a slider's
        // image attribute.
        for (Element slider : children(data, "slider")) {
            if (slider.getAttribute("image").equals(path)) {
                reply(exchange, 200, "image/png", Files.readAllBytes(new File(DIR, path).toPath()));
                return;
            }
        }
        // UserName is matched case-insensitively and Password exactly, and the last matching
        // element wins. A request without Password never matches, since equals(null) is false.
        Element user = null;
        for (Element candidate : children(data, "user")) {
            if (candidate.getAttribute("UserName").equalsIgnoreCase(params.getOrDefault("UserName", ""))
                    && candidate.getAttribute("Password").equals(params.get("Password"))) {
                user = candidate;
            }
        }
        StringBuilder out = new StringBuilder();
        // login.aspx and aepsinstantpay.aspx answer even without a valid user, using their own
        // failure bodies. The other paths need a user; with no user, any other .aspx path gets the
        // generic failure and every non-.aspx path gets a 404.
        if (path.equals("login.aspx")) {
            login(user, exchange.getRequestHeaders().getFirst("Host"), out);
        } else if (path.equals("getusertype.aspx") && user != null) {
            out.append("<APIs>");
            for (Element api : children(user, "api")) {
                tag(out, "api", api.getTextContent());
            }
            out.append("</APIs>");
        } else if (path.equals("getifscaeps2.aspx") && user != null) {
            out.append("<NewDataSet>");
            // Each bank becomes a Recharge row, the same row element the mini statement uses.
            for (Element bank : children(data, "bank")) {
                out.append("<Recharge>");
                tag(out, "Id", bank.getAttribute("Id"));
                tag(out, "Bank", bank.getAttribute("Bank"));
                tag(out, "IFSCode", bank.getAttribute("IFSCode"));
                out.append("</Recharge>");
            }
            out.append("</NewDataSet>");
        } else if (path.equals("aepsinstantpay.aspx")) {
            aeps(user, params, out);
        } else if (user == null && path.endsWith(".aspx")) {
            status(out, "Failure", "Invalid User Name or Password").append("</data>");
        } else {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        reply(exchange, 200, "text/xml; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * On failure only status and message are written. On success, every LOGIN_TAGS entry follows
     * in that fixed order, then one slider element per image.
     */
    private void login(Element user, String host, StringBuilder out) {
        if (user == null) {
            status(out, "Failure", "Invalid User Name or Password").append("</data>");
            return;
        }
        if (user.getAttribute("askotp").equals("yes")) {
            // Stores a new six-digit code on each login: 100000 plus 0..899999 gives
            // 100000..999999. The loop below then returns it in the otp tag.
            user.setAttribute("otp", String.valueOf(100000 + random.nextInt(900000)));
        }
        status(out, "Success", "Login Successful");
        for (String name : LOGIN_TAGS) {
            // A user attribute overrides the root attribute of the same name; if neither has it,
            // getAttribute gives "" and the tag is written empty.
            tag(out, name, user.hasAttribute(name) ? user.getAttribute(name) : data.getAttribute(name));
        }
        for (Element slider : children(data, "slider")) {
            out.append("<slider>");
            // The image URL uses the request's Host header, so it points back to whatever address
            // the client used.
            tag(out, "sliderimage", "http://" + host + "/" + slider.getAttribute("image"));
            out.append("</slider>");
        }
        out.append("</data>");
    }

    /** A cash withdrawal (WAP), balance inquiry (BAP) or mini statement (SAP) for a bank customer. */
    private void aeps(Element user, Map<String, String> params, StringBuilder out) {
        // The customer is the one whose aadhaar and bankid both equal the request's aadhaarno and
        // bankid; the last match wins.
        String type = params.getOrDefault("type", "");
        Element customer = null;
        for (Element candidate : children(data, "customer")) {
            if (candidate.getAttribute("aadhaar").equals(params.get("aadhaarno")) && candidate.getAttribute("bankid").equals(params.get("bankid"))) {
                customer = candidate;
            }
        }
        String failure = null;
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal bankBalance = customer == null ? null : new BigDecimal(customer.getAttribute("balance"));
        // The checks run in order and only the first failure is kept. An unknown user returns at
        // once without counting; the remaining checks are type, fingerprint fields (piddata blank
        // after trim, or fCount or nmPoints empty), customer link, and for WAP the amount.
        if (user == null) {
            status(out, "Failure", "Invalid User").append("</data>");
            return;
        } else if (!type.matches("WAP|BAP|SAP")) {
            failure = "Invalid Transaction Type";
        } else if (params.getOrDefault("piddata", "").trim().isEmpty() || params.getOrDefault("fCount", "").isEmpty()
                || params.getOrDefault("nmPoints", "").isEmpty()) {
            failure = "Fingerprint data missing, scan again";
        } else if (customer == null) {
            failure = "Aadhaar number is not linked to this bank";
        } else if (type.equals("WAP")) {
            try {
                // new BigDecimal throws on null or non-numeric text, and setScale(2) without a
                // rounding mode throws for more than two decimals. Either way the amount becomes
                // zero and fails as Invalid Amount. For example, "150" gives 150.00, while "1.005"
                // gives 0.
                amount = new BigDecimal(params.get("amount")).setScale(2);
            } catch (RuntimeException e) {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0) {
                failure = "Invalid Amount";
            } else if (amount.compareTo(bankBalance) > 0) {
                failure = "Insufficient balance in customer's bank account";
            }
        }
        // Runs only when every check passed, which also guarantees a non-null customer, and the
        // customer has an otp attribute. A call without OTP issues a ReqId and stops. The next
        // call must send that ReqId and the customer's otp value, after which the ReqId is
        // consumed.
        if (failure == null && customer.hasAttribute("otp")) {
            String otp = params.getOrDefault("OTP", "");
            if (otp.isEmpty()) {
                String reqId = String.valueOf(++lastId);
                otpRequests.put(reqId, customer);
                status(out, "Success", "OTP Sent Successfully");
                tag(out, "ReqId", reqId).append("</data>");
                return;
            } else if (otpRequests.get(params.get("ReqId")) != customer || !customer.getAttribute("otp").equals(otp)) {
                status(out, "Failure", "Invalid OTP").append("</data>");
                return;
            }
            otpRequests.remove(params.get("ReqId"));
        }
        if (failure != null) {
            count(user, "f");
            status(out, "Failure", failure).append("</data>");
            return;
        }
        count(user, "s");
        if (type.equals("WAP")) {
            // The bank balance falls and the user's balance3, returned as aepsbalance, rises by
            // the same amount, and a Dr entry dated today is appended. For example, bank 1000,
            // balance3 200 and amount 150.00 give 850.00 and 350.00.
            bankBalance = bankBalance.subtract(amount);
            customer.setAttribute("balance", bankBalance.toPlainString());
            BigDecimal aepsBalance = new BigDecimal(user.getAttribute("balance3")).add(amount);
            user.setAttribute("balance3", aepsBalance.toPlainString());
            Element entry = customer.getOwnerDocument().createElement("entry");
            entry.setAttribute("Date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
            entry.setAttribute("Type", "Dr");
            entry.setAttribute("Amount", amount.toPlainString());
            customer.appendChild(entry);
            status(out, "Success", "Transaction Successful");
            tag(out, "balance", user.getAttribute("balance"));
            tag(out, "aepsbalance", aepsBalance.toPlainString());
            tag(out, "Amount", amount.toPlainString());
            tag(out, "BankBalance", bankBalance.toPlainString());
            // Draws from the same counter as ReqId, so no ReqId or TId repeats within a run.
            tag(out, "TId", "AEPS" + (++lastId));
            tag(out, "DocVerify", user.getAttribute("KycStatus"));
            tag(out, "PendingId", "");
        } else if (type.equals("BAP")) {
            status(out, "Success", "Available Balance: \u20b9 " + bankBalance.toPlainString());
            tag(out, "BankBalance", bankBalance.toPlainString());
        } else {
            status(out, "Success", "Mini Statement");
            Element[] entries = children(customer, "entry");
            // Entries come in document order with new ones appended, so walking backwards lists
            // the newest first, at most ten. With 13 entries, i runs from 12 down to 3.
            for (int i = entries.length - 1; i >= Math.max(0, entries.length - 10); i--) {
                out.append("<Recharge>");
                tag(out, "Date", entries[i].getAttribute("Date"));
                tag(out, "Type", entries[i].getAttribute("Type"));
                tag(out, "Amount", entries[i].getAttribute("Amount"));
                out.append("</Recharge>");
            }
        }
        out.append("</data>");
    }

    private static void count(Element user, String name) {
        // The "0" prefix turns a missing attribute into 0 and "7" into "07", which parses to 7,
        // giving 8.
        user.setAttribute(name, String.valueOf(Integer.parseInt("0" + user.getAttribute(name)) + 1));
    }

    /**
     * Opens <data> and leaves it open; each caller appends its own tags and then "</data>".
     */
    private static StringBuilder status(StringBuilder out, String status, String message) {
        out.append("<data>");
        tag(out, "status", status);
        return tag(out, "message", message);
    }

    private static StringBuilder tag(StringBuilder out, String name, String value) {
        // Ampersand is escaped first so the entities made for < and > aren't escaped again; quotes
        // are left as they are, which element text allows.
        String text = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return out.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
    }

    /**
     * getElementsByTagName matches descendants at any depth, in document order, not only direct
     * children.
     */
    private static Element[] children(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagName(name);
        Element[] elements = new Element[nodes.getLength()];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = (Element) nodes.item(i);
        }
        return elements;
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            // Pairs split on & and at the first =. A name without = maps to "", a repeated name
            // keeps its last value, and URLDecoder turns + into a space.
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = exchange.getRequestBody().read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        return body.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // A length of -1 tells HttpServer there is no body. Closing the stream in the try block
        // completes the exchange.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
