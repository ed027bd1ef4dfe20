/*
 * Gives a printer setup's model, line length, print width and command builder.
 */
package n.a.a.j.printer.model;

import n.a.a.j.printer.PrinterModel;
import vendor.star.command.CommandBuilder;

public interface PrinterConfig {
    PrinterModel getModel();
    int getCharsPerLine();
    int getPrintWidth();
    CommandBuilder getEmulation();
}
