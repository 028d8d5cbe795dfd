/*
 * Draws a pair of textured wing quads on the backs of players whose cached cosmetics have wings
 * enabled. It skips invisible players and players wearing the item it tests for in the chest slot.
 * The flap angle comes from animationProgress, with a slower and smaller swing when method_24828
 * is true. A shared frame is placed on the model's field_3391 part, then each wing gets its own
 * pushed matrix so its rotation stays local, and renderWingSide emits a front face and a reversed
 * back face for it. As in the cape layer, a missing cache entry starts loadPlayerCosmetics and
 * skips the frame.
 */
package de.jaldetra.mc.client.cosmetics;

import de.jaldetra.mc.client.JaldetraClient;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_7833;

import org.joml.Matrix4f;

/**
 * Renderer für die Feenflügel (Wings) des Players.
 * Zeichnet zwei texturierte Flügelflächen am Rücken.
 */
public class WingsFeatureRenderer extends class_3887<class_742, class_591<class_742>> {
    /**
     * A fixed texture under MOD_ID that every winged player shares, unlike the cape, which uses a
     * downloaded image.
     */
    private static final class_2960 WINGS_TEXTURE = new class_2960(JaldetraClient.MOD_ID, "textures/cosmetics/wings.png");

    public WingsFeatureRenderer(class_3883<class_742, class_591<class_742>> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) { try {
        // Every early return comes before the push, and each push is popped in its finally, so the
        // matrix stack stays balanced even when drawing throws.
        if (player.method_5767()) return;

        // Rendert Flügel nicht, wenn der Spieler Elytra trägt
        class_1799 chestItem = player.method_6118(class_1304.field_6174);
        if (chestItem.method_31574(class_1802.field_8833)) {
            return;
        }

        CosmeticsClient cosmeticsClient = JaldetraClient.getInstance().getCosmeticsClient();
        if (cosmeticsClient == null) return;

        CosmeticsClient.PlayerCosmetics cosmetics = cosmeticsClient.getCosmetics(player.method_5667());
        if (cosmetics == null) {
            // Null means no response for this UUID has been handled yet. This call starts or
            // repeats the fetch, and nothing is drawn this frame.
            cosmeticsClient.loadPlayerCosmetics(player.method_5667());
            return;
        }

        // Nur rendern, wenn der Spieler Flügel besitzt!
        if (!cosmetics.hasWings()) {
            return;
        }

        // Flügelschlag: am Boden langsamer und flacher als in der Luft
        float flapSpeed = player.method_24828() ? 0.15f : 0.4f; // method_24828() = isOnGround
        // Both values depend on the same test. When method_24828 is true the speed is 0.15 and the
        // amplitude 15; otherwise they are 0.4 and 35.
        float flapAmplitude = player.method_24828() ? 15.0f : 35.0f;
        // flap is method_15374 of animationProgress × flapSpeed, scaled by flapAmplitude. For
        // example, in the air at animationProgress 10 the argument is 4.0 and the result is
        // multiplied by 35.
        float flap = class_3532.method_15374(animationProgress * flapSpeed) * flapAmplitude;

        // The outer push holds the torso placement, translation and 0.8 scale that both wings
        // share. The nested pushes below hold only each wing's own rotations.
        matrices.method_22903(); try {

        // Position am Rücken zentrieren (etwas knapp hinter der Brust)
        this.method_17165().field_3391.method_22703(matrices); // Body Part -> Torso/Chest
        // Applied after the field_3391 transform, so the 0.125 offset and the 0.8 scale act in
        // that part's local space.
        matrices.method_22904(0.0, 0.1, 0.125);
        matrices.method_22905(0.8f, 0.8f, 0.8f);

        // One buffer is fetched for both wings, so both sides are written into the same consumer
        // with the same texture.
        class_4588 vertexConsumer = vertexConsumers.getBuffer(class_1921.method_23578(WINGS_TEXTURE));

        // Beide Flügel gespiegelt zeichnen
        matrices.method_22903(); try { // Linker Flügel
        // The left and right Y angles are negatives of each other, so a flap of 10 gives 30° and
        // -30° and the wings open and close symmetrically. The Z tilt is likewise -10 and +10.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(20.0f + flap)); // Y-Rotation (Flattern)
        matrices.method_22907(class_7833.field_40718.rotationDegrees(-10.0f)); // Z-Rotation (Abspreizen)
        // A side of 1.0 draws toward positive x. The right wing passes -1.0 to mirror the shape.
        renderWingSide(matrices, vertexConsumer, light, 1.0f);
        } finally { matrices.method_22909(); }

        matrices.method_22903(); try { // Rechter Flügel
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-20.0f - flap)); // Y-Rotation (Flattern)
        matrices.method_22907(class_7833.field_40718.rotationDegrees(10.0f)); // Z-Rotation (Abspreizen)
        renderWingSide(matrices, vertexConsumer, light, -1.0f);
        } finally { matrices.method_22909(); }

        } finally { matrices.method_22909(); }
    } catch (Throwable ignored) { } }

    /**
     * Writes eight vertices: four corners for the front face, with the last method_22914 component
     * at 1, then the same corners in reverse order with -1. Every vertex takes the same four 255
     * values, class_4608.field_21444 and the incoming light. Only the position, the method_22913
     * pair and that sign vary.
     */
    private void renderWingSide(class_4587 matrices, class_4588 vertexConsumer, int light, float side) {
        class_4587.class_4665 entry = matrices.method_23760();
        Matrix4f positionMatrix = entry.method_23761();

        // side flips only x, so width is 0.8 for the left wing and -0.8 for the right and the
        // corners mirror across the back.
        float width = 0.8f * side;
        // The four corners are (0,0), (width,-0.3), (width,0.9) and (0, height×0.7 = 0.63). The
        // shape dips below the root and is taller at its outer edge.
        float height = 0.9f;

        // Flügelblatt (doppelseitig)
        // Vorderseite
        vertexConsumer.method_22918(positionMatrix, 0.0f, 0.0f, 0.0f) // Ansatz
                .method_1336(255, 255, 255, 255)
                .method_22913(0.0f, 0.0f)
                .method_22922(class_4608.field_21444)
                .method_22916(light)
                .method_22914(0.0f, 0.0f, 1.0f)
                .method_1344();

        // Each method_22913 pair follows its corner, (0,0), (1,0), (1,1) and (0,1), so the texture
        // spans the whole face.
        vertexConsumer.method_22918(positionMatrix, width, -0.3f, 0.0f) // Unten-Spitze
                .method_1336(255, 255, 255, 255)
                .method_22913(1.0f, 0.0f)
                .method_22922(class_4608.field_21444)
                .method_22916(light)
                .method_22914(0.0f, 0.0f, 1.0f)
                .method_1344();

        vertexConsumer.method_22918(positionMatrix, width, height, 0.0f) // Außen-Oben
                .method_1336(255, 255, 255, 255)
                .method_22913(1.0f, 1.0f)
                .method_22922(class_4608.field_21444)
                .method_22916(light)
                .method_22914(0.0f, 0.0f, 1.0f)
                .method_1344();

        vertexConsumer.method_22918(positionMatrix, 0.0f, height * 0.7f, 0.0f) // Innen-Mitte
                .method_1336(255, 255, 255, 255)
                .method_22913(0.0f, 1.0f)
                .method_22922(class_4608.field_21444)
                .method_22916(light)
                .method_22914(0.0f, 0.0f, 1.0f)
                .method_1344();

        // Rückseite der Flügel spiegeln
        vertexConsumer.method_22918(positionMatrix, 0.0f, height * 0.7f, 0.0f)
                .method_1336(255, 255, 255, 255)
                .method_22913(0.0f, 1.0f)
                .method_22922(class_4608.field_21444)
                .method_22916(light)
                .method_22914(0.0f, 0.0f, -1.0f)
                .method_1344();

        vertexConsumer.method_22918(positionMatrix, width, height, 0.0f)
                .method_1336(255, 255, 255, 255)
                .method_22913(1.0f, 1.0f)
                .method_22922(class_4608.field_21444)
                .method_22916(light)
                .method_22914(0.0f, 0.0f, -1.0f)
                .method_1344();

        vertexConsumer.method_22918(positionMatrix, width, -0.3f, 0.0f)
                .method_1336(255, 255, 255, 255)
                .method_22913(1.0f, 0.0f)
                .method_22922(class_4608.field_21444)
                .method_22916(light)
                .method_22914(0.0f, 0.0f, -1.0f)
                .method_1344();

        // The back face ends at the root again. Listing the corners in reverse order flips the
        // winding relative to the front face.
        vertexConsumer.method_22918(positionMatrix, 0.0f, 0.0f, 0.0f)
                .method_1336(255, 255, 255, 255)
                .method_22913(0.0f, 0.0f)
                .method_22922(class_4608.field_21444)
                .method_22916(light)
                .method_22914(0.0f, 0.0f, -1.0f)
                .method_1344();
    }
}
