package mapper;

/**
 * The mapper of Play Billing product details to the subscription screens' forms and plans, injected
 * into AccountViewModel. The mapping itself runs in AccountViewModel's offers transformation;
 * delegate is the per-offer step of it, which AccountViewModel only requires to be present.
 */
public final class ProductMapper {
    public final Object delegate = new Object();
}
