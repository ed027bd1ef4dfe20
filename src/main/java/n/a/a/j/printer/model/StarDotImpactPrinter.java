/*
 * Fixed configuration for the START700 model using the StarDotImpact emulation. Its 26 characters
 * per line and 576 width match the other two Star configurations, so only the model and the
 * emulation set them apart.
 */
package n.a.a.j.printer.model;

import n.a.a.j.printer.PrinterModel;
import n.a.a.j.printer.PrinterProfile;
import vendor.star.command.CommandBuilder;
import vendor.star.command.CommandFactory;

public class StarDotImpactPrinter implements PrinterConfig, PrinterProfile {
    public StarDotImpactPrinter() {}

    @Override
    public PrinterModel getModel(){
        return PrinterModel.START700;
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
        return CommandFactory.createCommandBuilder(CommandFactory.Emulation.StarDotImpact);
    };
}
