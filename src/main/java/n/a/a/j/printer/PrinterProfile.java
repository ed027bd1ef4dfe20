package n.a.a.j.printer;

//marker for printer configuration classes
public interface PrinterProfile {
}
