/*
 * Fixed configuration for the START654 model using the StarPRNT emulation. Its 26 characters per
 * line and 576 width match the other two Star configurations, so only the model and the emulation
 * set them apart.
 */
package n.a.a.j.printer.model;

import n.a.a.j.printer.PrinterModel;
import n.a.a.j.printer.PrinterProfile;
import vendor.star.command.CommandBuilder;
import vendor.star.command.CommandFactory;

public class StarPrntPrinter implements PrinterConfig, PrinterProfile {
    public StarPrntPrinter() {}

    @Override
    public PrinterModel getModel(){
        return PrinterModel.START654;
    }

    @Override
    public int getCharsPerLine() {
        return 26;
    }

    @Override
    public int getPrintWidth() {
        return 576;
    }

    @Override
    public CommandBuilder getEmulation() {
        return CommandFactory.createCommandBuilder(CommandFactory.Emulation.StarPRNT);
    };
}
