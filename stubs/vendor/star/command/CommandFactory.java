package vendor.star.command;

/**
 * Stand-in for the Star command library's builder factory (the library is not to be had here).
 */
public class CommandFactory {
    public enum Emulation {
        StarDotImpact, StarGraphic, StarPRNT
    }

    public static CommandBuilder createCommandBuilder(Emulation emulation) {
        return new CommandBuilder(emulation);
    }
}
