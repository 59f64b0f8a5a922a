package com.ralnevio.core;

import android.content.Context;
import android.util.Base64;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the native recognition core, a closed native library this project cannot have. It
 * offers exactly the members the library calls by reflection, speaks the library's JSON, and does
 * plain work of its own on its input:
 * <ul>
 * <li>12100 initialisation refuses every licence (code 1, not ready, no scenarios) and reports
 * its own version; nothing passes it.</li>
 * <li>12101/12104 recognition takes the image (NV21 frame, RGBA pixels or an image file) as the
 * document: its position is the image's bounds (or the manual crop's corners), its document image
 * (field 207) the image itself (or the cropped part), glare the share of saturated pixels; a
 * frame with glare asks for another, "Locate" gives only the position, "Capture" only the image. Pages
 * gather per session (12105 new session, 12106 next page); with multipage processing the first
 * page asks for another. With hologram checking a frame first asks for the hologram step (5) and
 * ends once torch-lit frames were seen; with the UV torch a frame asks for the UV/white set
 * (102).</li>
 * <li>12109 reports whether db.dat is missing; 12522 takes TCC parameters with both service
 * addresses.</li>
 * <li>ReadRFID reads the chip through the sender: it selects the passport application, reads
 * EF.COM and DG1, and takes the issuing state and the MRZ from DG1; for passive authentication it
 * uses a CSCA certificate it was given, or asks for one.</li>
 * </ul>
 */
public class NativeWrapper {
    private static final int TYPE_NV21 = 17;
    private static final int LIGHT_TORCH = 67108870;
    private static final int RFID_NO_ERROR = 1;
    private static final int RFID_NO_CHIP_DETECTED = -2147418111;
    private static final int RFID_APP_SELECTION_FAILURE = -2046820351;
    private static final int RFID_REQUIRES_SM = -2097151967;
    private static final int NOTIFICATION_PROGRESS = 0x1000B;
    private static final int NOTIFICATION_READING_DATAGROUP = 0x30000;
    private static final int CERTIFICATE_CSCA = 1;

    private static NativeWrapper instance;

    private Object sender;
    private boolean isLogEnabled;
    private final List<PKDCertificate> certificates = new ArrayList<>();
    private int pageIndex;
    private final TreeMap<Integer, JSONObject> positions = new TreeMap<>();
    private final Map<Integer, JSONArray> documentImages = new TreeMap<>();
    private final Map<Integer, JSONObject> qualities = new TreeMap<>();
    private boolean isHologramRequested;
    private boolean isHologramSeen;

    public static synchronized Object initNativeWrapper() {
        if (instance == null) instance = new NativeWrapper();
        return instance;
    }

    public static synchronized Object getNativeWrapper() {
        return instance;
    }

    public void setEnableLogs(boolean enable) {
        isLogEnabled = enable;
    }

    public synchronized String Process(Context context, int command, byte[] image, String params) {
        log("Process " + command);
        JSONObject json = parse(params);
        switch (command) {
            case 12100:
                return initialise(parse(json.optString("systemInfo")).optString("license"));
            case 12101:
            case 12104:
                return recognize(command, image, null, json);
            case 12105:
                startSession();
                return "{}";
            case 12106:
                pageIndex = Math.max(pageIndex, positions.isEmpty() ? 0 : positions.lastKey()) + 1;
                isHologramRequested = isHologramSeen = false;
                return "{}";
            case 12107:
                startSession();
                return "";
            case 12109:
                String databasePath = parse(json.optString("initParam")).optString("databasePath");
                return "{\"downloadDbJson\":" + !new File(databasePath, "db.dat").exists() + "}";
            case 12522:
                JSONObject tcc = parse(json.optString("tccParams"));
                boolean valid = !tcc.optString("serviceUrlTA").isEmpty() && !tcc.optString("serviceUrlPA").isEmpty();
                return valid ? "{\"action\":0}" : error(2, "TCC parameters need serviceUrlTA and serviceUrlPA");
            default:
                return error(1, "Unknown command " + command);
        }
    }

    public synchronized String Process(Context context, int command, ImageResult[] images, String params, byte[] extra) {
        log("Process " + command + " with " + images.length + " images");
        return recognize(command, null, images, parse(params));
    }

    public void SetSender(Object sender) {
        this.sender = sender;
    }

    public synchronized void AddPKDCertificates(PKDCertificate[] added) {
        for (PKDCertificate certificate : added) {
            if (certificate != null) certificates.add(certificate);
        }
    }

    public synchronized void ClearPKDCertificates() {
        certificates.clear();
    }

    /**
     * Every licence is refused; the message tells a missing licence from one given.
     */
    private String initialise(String license) {
        try {
            JSONObject reply = new JSONObject();
            reply.put("status", false);
            reply.put("responseCode", 1);
            reply.put("message", license.isEmpty() ? "No licence was given" : "The licence is not valid for this core");
            reply.put("license", new JSONObject().put("rfidAvailable", false));
            reply.put("coreInfo", new JSONObject().put("CoreMode", "stand-in").put("CoreVersion", "1.0"));
            reply.put("scenario", new JSONArray());
            return reply.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private void startSession() {
        pageIndex = 0;
        positions.clear();
        documentImages.clear();
        qualities.clear();
        isHologramRequested = isHologramSeen = false;
    }

    // ---- recognition ----

    private static class Page {
        final int page;
        final int light;
        final BufferedImage image;

        Page(int page, int light, BufferedImage image) {
            this.page = page;
            this.light = light;
            this.image = image;
        }
    }

    private String recognize(int command, byte[] image, ImageResult[] images, JSONObject params) {
        try {
            JSONObject processParam = parse(params.opt("processParam"));
            JSONObject input = params.optJSONObject("imageInputParam");
            List<Page> pages = new ArrayList<>();
            if (images != null) {
                for (ImageResult result : images) {
                    BufferedImage decoded = decode(result.imgBytes, result.width, result.height, result.type);
                    if (decoded == null) return error(2, "An image cannot be read");
                    pages.add(new Page(pageIndex + (command == 12104 ? result.pageIndex : 0), result.light, decoded));
                }
            } else if (image != null && input != null) {
                BufferedImage decoded = decode(image, input.optInt("width"), input.optInt("height"), input.optInt("type"));
                if (decoded == null) return error(2, "The image cannot be read");
                pages.add(new Page(pageIndex, input.optInt("lightType", 6), decoded));
            } else if (params.has("binData")) {
                BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(Base64.decode(params.optString("binData"), Base64.DEFAULT)));
                if (decoded == null) return error(2, "The file is not an image");
                pages.add(new Page(pageIndex, 6, decoded));
            }
            if (pages.isEmpty()) return error(2, "No image");

            JSONObject crop = processParam.optJSONObject("documentPosition");
            for (Page page : pages) addPage(page, crop);

            int action = 0;
            JSONObject results = results(processParam.optString("scenario"));
            boolean singleFrame = command == 12101 && image != null;
            if (singleFrame && processParam.optBoolean("checkHologram")) {
                action = hologramStep(pages.get(0).light, results);
            } else if (singleFrame && input.optBoolean("uvTorchEnabled")) {
                action = 102;
            } else if (singleFrame && qualities.get(pageIndex).optInt("result") == 0) {
                // a frame with glare is not good enough: the next one is asked for
                action = 1;
            }
            if (processParam.optBoolean("multipageProcessing") && pageIndex == 0 && action == 0) {
                results.put("morePagesAvailable", 1);
            }
            return new JSONObject().put("action", action).put("results", results).toString();
        } catch (Exception e) {
            log(String.valueOf(e));
            return error(1, String.valueOf(e.getMessage()));
        }
    }

    /**
     * First the hologram step is asked for; frames lit by the torch show the hologram; the next
     * unlit frame ends.
     */
    private int hologramStep(int light, JSONObject results) throws Exception {
        if (!isHologramRequested) {
            isHologramRequested = true;
            results.put("hologramTiltType", 1);
            return 5;
        }
        if (light == LIGHT_TORCH) {
            isHologramSeen = true;
            return 1;
        }
        return isHologramSeen ? 0 : 1;
    }

    private void addPage(Page page, JSONObject crop) throws Exception {
        int width = page.image.getWidth();
        int height = page.image.getHeight();
        int[][] corners = {{0, 0}, {width, 0}, {0, height}, {width, height}};
        if (crop != null) {
            String[] keys = {"LeftTop", "RightTop", "LeftBottom", "RightBottom"};
            for (int i = 0; i < 4; i++) {
                JSONObject point = crop.optJSONObject(keys[i]);
                corners[i] = new int[]{clamp(point.optInt("x"), width), clamp(point.optInt("y"), height)};
            }
        }
        int left = Math.min(corners[0][0], corners[2][0]);
        int right = Math.max(corners[1][0], corners[3][0]);
        int top = Math.min(corners[0][1], corners[1][1]);
        int bottom = Math.max(corners[2][1], corners[3][1]);
        BufferedImage document = page.image.getSubimage(left, top, Math.max(1, right - left), Math.max(1, bottom - top));

        JSONObject position = new JSONObject();
        position.put("Width", right - left).put("Height", bottom - top).put("Angle", 0).put("ObjIntAngleDev", 0);
        position.put("ObjArea", (int) (100L * quadArea(corners) / ((long) width * height)));
        position.put("ResultStatus", 1).put("page_idx", page.page);
        position.put("Center", point((left + right) / 2, (top + bottom) / 2));
        position.put("LeftTop", point(corners[0][0], corners[0][1])).put("RightTop", point(corners[1][0], corners[1][1]));
        position.put("LeftBottom", point(corners[2][0], corners[2][1])).put("RightBottom", point(corners[3][0], corners[3][1]));
        positions.put(page.page, position);

        JSONArray pageImages = documentImages.get(page.page);
        if (pageImages == null || crop != null) documentImages.put(page.page, pageImages = new JSONArray());
        JSONObject field = new JSONObject().put("fieldType", 207).put("lightIndex", page.light).put("containerType", 1)
                .put("pageIndex", page.page).put("value", png(document))
                .put("fieldRect", new JSONObject().put("left", left).put("top", top).put("right", right).put("bottom", bottom));
        for (int i = 0; i < pageImages.length(); i++) {
            if (pageImages.getJSONObject(i).optInt("lightIndex") == page.light) pageImages.remove(i--);
        }
        pageImages.put(field);

        int glare = glareResult(document);
        qualities.put(page.page, new JSONObject().put("page_idx", page.page).put("Count", 1).put("result", glare)
                .put("List", new JSONArray().put(new JSONObject().put("featureType", 0).put("type", 1).put("result", glare))));
    }

    /**
     * "Locate" finds the document without taking its image; "Capture" takes the image without
     * looking for the document.
     */
    private JSONObject results(String scenario) throws Exception {
        JSONArray positionList = new JSONArray();
        JSONArray valueList = new JSONArray();
        JSONArray qualityList = new JSONArray();
        for (JSONObject position : positions.values()) positionList.put(position);
        for (JSONArray fields : documentImages.values()) {
            for (int i = 0; i < fields.length(); i++) valueList.put(fields.get(i));
        }
        for (JSONObject quality : qualities.values()) qualityList.put(quality);
        JSONObject results = new JSONObject();
        if (!"Capture".equals(scenario)) {
            results.put("documentPosition", positionList);
            results.put("imageQuality", qualityList);
        }
        if (!"Locate".equals(scenario)) {
            results.put("graphicResult", new JSONObject().put("fieldList", new JSONArray().put(new JSONObject().put("fieldType", 207).put("valueList", valueList))));
        }
        results.put("status", new JSONObject().put("detailsOptical", new JSONObject().put("pagesCount", positions.size())));
        return results;
    }

    /**
     * Failed (0) when more than one pixel in twenty is saturated white, else passed (1).
     */
    private static int glareResult(BufferedImage image) {
        long saturated = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                if (((rgb >> 16) & 0xff) >= 250 && ((rgb >> 8) & 0xff) >= 250 && (rgb & 0xff) >= 250) saturated++;
            }
        }
        return saturated * 20 > (long) image.getWidth() * image.getHeight() ? 0 : 1;
    }

    private static long quadArea(int[][] c) {
        int[][] ring = {c[0], c[1], c[3], c[2]};
        long twice = 0;
        for (int i = 0; i < 4; i++) {
            twice += (long) ring[i][0] * ring[(i + 1) % 4][1] - (long) ring[(i + 1) % 4][0] * ring[i][1];
        }
        return Math.abs(twice) / 2;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(max, value));
    }

    private static JSONObject point(int x, int y) throws Exception {
        return new JSONObject().put("x", x).put("y", y);
    }

    /**
     * RGBA pixels (4 bytes a pixel), an NV21 frame, or else an image file.
     */
    private static BufferedImage decode(byte[] bytes, int width, int height, int type) throws Exception {
        if (bytes == null) return null;
        if (width > 0 && height > 0 && type == TYPE_NV21 && bytes.length >= width * height * 3 / 2) {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int luma = (bytes[y * width + x] & 0xff) - 16;
                    int uv = width * height + (y / 2) * width + (x & ~1);
                    int v = (bytes[uv] & 0xff) - 128;
                    int u = (bytes[uv + 1] & 0xff) - 128;
                    int r = channel((298 * luma + 409 * v + 128) >> 8);
                    int g = channel((298 * luma - 100 * u - 208 * v + 128) >> 8);
                    int b = channel((298 * luma + 516 * u + 128) >> 8);
                    image.setRGB(x, y, (r << 16) | (g << 8) | b);
                }
            }
            return image;
        }
        if (width > 0 && height > 0 && bytes.length == width * height * 4) {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            for (int i = 0; i < width * height; i++) {
                int argb = ((bytes[4 * i + 3] & 0xff) << 24) | ((bytes[4 * i] & 0xff) << 16)
                        | ((bytes[4 * i + 1] & 0xff) << 8) | (bytes[4 * i + 2] & 0xff);
                image.setRGB(i % width, i / width, argb);
            }
            return image;
        }
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }

    private static int channel(int value) {
        return Math.max(0, Math.min(255, value));
    }

    private static String png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    // ---- RFID ----

    public String ReadRFID(String params) {
        log("ReadRFID");
        int result;
        JSONObject text = null;
        try {
            if (!ask("connect", null).has("error")) {
                notifyReader(NOTIFICATION_PROGRESS, 0);
                byte[] select = apdu("00A4040C07A0000002471001");
                if (select == null) {
                    result = RFID_NO_CHIP_DETECTED;
                } else if (!isOk(select)) {
                    result = RFID_APP_SELECTION_FAILURE;
                } else {
                    byte[] com = readFile(23, "011E", 30);
                    byte[] dg1 = com == null ? null : readFile(1, "0101", 70);
                    if (com == null || dg1 == null) {
                        result = lastStatus == 0x6982 ? RFID_REQUIRES_SM : RFID_NO_CHIP_DETECTED;
                    } else {
                        String mrz = mrz(dg1);
                        text = textResult(mrz);
                        checkPassiveAuthentication(mrz.length() >= 5 ? mrz.substring(2, 5) : "");
                        notifyReader(NOTIFICATION_PROGRESS, 100);
                        result = RFID_NO_ERROR;
                    }
                }
            } else {
                result = RFID_NO_CHIP_DETECTED;
            }
            ask("close", null);
            JSONObject results = new JSONObject().put("rfidResult", result);
            if (text != null) results.put("textResult", text);
            return new JSONObject().put("action", 0).put("results", results).toString();
        } catch (Exception e) {
            log(String.valueOf(e));
            return error(1, String.valueOf(e.getMessage()));
        }
    }

    private int lastStatus;

    /**
     * SELECT of the file, then READ BINARY until the chip has nothing more; null on any failure.
     */
    private byte[] readFile(int fileType, String fileId, int progress) throws Exception {
        notifyReader(NOTIFICATION_READING_DATAGROUP, fileType);
        byte[] selected = apdu("00A4020C02" + fileId);
        if (selected == null || !isOk(selected)) return null;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int offset = 0; ; ) {
            byte[] answer = apdu(String.format("00B0%04X00", offset));
            if (answer == null) return null;
            if (!isOk(answer)) return data.size() > 0 ? data.toByteArray() : null;
            data.write(answer, 0, answer.length - 2);
            offset += answer.length - 2;
            if (answer.length - 2 < 0xE0) break;
        }
        notifyReader(NOTIFICATION_PROGRESS, progress);
        return data.toByteArray();
    }

    private boolean isOk(byte[] answer) {
        lastStatus = ((answer[answer.length - 2] & 0xff) << 8) | (answer[answer.length - 1] & 0xff);
        return lastStatus == 0x9000;
    }

    /**
     * The chip's answer (data and status word), or null when it did not answer.
     */
    private byte[] apdu(String hex) throws Exception {
        JSONObject answer = ask("transceive", new JSONObject().put("apdu", hex));
        String response = answer.optString("response");
        if (answer.has("error") || response.length() < 4) return null;
        byte[] bytes = new byte[response.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(response.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    /**
     * The MRZ (tag 5F1F) inside DG1.
     */
    private static String mrz(byte[] dg1) {
        for (int i = 0; i + 2 < dg1.length; i++) {
            if ((dg1[i] & 0xff) == 0x5F && (dg1[i + 1] & 0xff) == 0x1F) {
                int length = dg1[i + 2] & 0xff;
                int start = i + 3;
                if (length == 0x81) length = dg1[start++] & 0xff;
                return new String(dg1, start, Math.min(length, dg1.length - start), StandardCharsets.US_ASCII);
            }
        }
        return "";
    }

    /**
     * Field 1 the issuing state, field 51 the MRZ itself.
     */
    private static JSONObject textResult(String mrz) throws Exception {
        JSONArray fields = new JSONArray();
        if (mrz.length() >= 5) fields.put(textField(1, mrz.substring(2, 5).replace("<", "")));
        fields.put(textField(51, mrz));
        return new JSONObject().put("fieldList", fields);
    }

    private static JSONObject textField(int type, String value) throws Exception {
        return new JSONObject().put("fieldType", type)
                .put("valueList", new JSONArray().put(new JSONObject().put("value", value).put("containerType", 3)));
    }

    /**
     * A CSCA certificate given beforehand serves; without one the reader is asked for them.
     */
    private void checkPassiveAuthentication(String issuer) throws Exception {
        synchronized (this) {
            for (PKDCertificate certificate : certificates) {
                if (certificate.resourceType == CERTIFICATE_CSCA && certificate.binaryData != null) return;
            }
        }
        JSONArray received = ask("paCertificates", new JSONObject().put("serialNumber", "").put("issuer", issuer)).optJSONArray("certificates");
        log("PA certificates received: " + (received == null ? 0 : received.length()));
    }

    private void notifyReader(int code, int value) throws Exception {
        ask("notification", new JSONObject().put("code", code).put("value", value));
    }

    /**
     * Sends a command through the sender the library registered. The sender's class is not
     * public to this package, so its method is called with access checks off, as native code
     * would.
     */
    private JSONObject ask(String command, JSONObject request) throws Exception {
        if (sender == null) return new JSONObject().put("error", "No sender");
        JSONObject json = request == null ? new JSONObject() : request;
        json.put("command", command);
        Method send = sender.getClass().getMethod("send", Object.class);
        send.setAccessible(true);
        return parse(send.invoke(sender, json.toString()));
    }

    // ---- helpers ----

    private static JSONObject parse(Object json) {
        if (json instanceof JSONObject) return (JSONObject) json;
        try {
            return json == null ? new JSONObject() : new JSONObject(json.toString());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String error(int code, String message) {
        try {
            return new JSONObject().put("action", 4).put("error", new JSONObject().put("code", code).put("message", message)).toString();
        } catch (Exception e) {
            return null;
        }
    }

    private void log(String message) {
        if (isLogEnabled) System.out.println("core: " + message);
    }
}
