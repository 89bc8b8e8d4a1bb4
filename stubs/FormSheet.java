// Stand-in for the form-sheet web endpoint that AcuariosCommon.transmitEntry POSTs to (a web app that
// appends each submission to a sheet), which can't be had here. It keeps each POST body on the
// endpoint's path as a new row of a plain file (its sheet) and answers 200; any other request gets
// an error status. Run: java stubs/FormSheet.java PORT FILE (port 0 picks a free one; the port
// in use is printed), then point the app at it with -Dacuarios.formUrl=http://127.0.0.1:PORT/macros/s/YOUR_DEPLOYMENT_ID/exec
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class FormSheet {
    static final String PATH = "/macros/s/YOUR_DEPLOYMENT_ID/exec";

    public static void main(String[] args) throws Exception {
        Path sheet = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            int status;
            if (!exchange.getRequestURI().getPath().equals(PATH)) {
                status = 404;
            } else if (!exchange.getRequestMethod().equals("POST")) {
                status = 405;
            } else if (body.length == 0) {
                status = 400;
            } else {
                synchronized (FormSheet.class) {
                    String row = new String(body, StandardCharsets.UTF_8).replace("\n", " ") + "\n";
                    Files.writeString(sheet, row, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                status = 200;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        System.out.println("FormSheet listening on port " + server.getAddress().getPort() + ", sheet " + sheet);
    }
}
